/*
 * Stand-in for the notch-screen helper library; not the real library. There is no notch to
 * handle here, so there is nothing to release on destroy.
 */
package mobi.notch;

public class NotchScreenProxy {
    private static final NotchScreenProxy instance = new NotchScreenProxy();

    private NotchScreenProxy() {
    }

    public static NotchScreenProxy getNotchScreenProxy() {
        return instance;
    }

    public void onDestroy() {
    }
}
