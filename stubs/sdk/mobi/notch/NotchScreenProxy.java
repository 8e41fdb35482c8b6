/*
 * Stand-in for the notch-screen helper library; not the real library. There is no notch to
 * handle here; onDestroy only marks the helper as released.
 */
package mobi.notch;

public class NotchScreenProxy {
    private static final NotchScreenProxy instance = new NotchScreenProxy();

    private boolean isDestroyed;

    private NotchScreenProxy() {
    }

    public static NotchScreenProxy getNotchScreenProxy() {
        return instance;
    }

    public void onDestroy() {
        isDestroyed = true;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }
}
