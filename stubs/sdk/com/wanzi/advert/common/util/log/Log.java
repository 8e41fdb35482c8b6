/*
 * Stand-in for the channel login and billing SDK's log helper; not the real SDK. Writes to
 * Android's Log under one tag.
 */
package com.wanzi.advert.common.util.log;

public class Log {
    private static final String TAG = "WanziSDK";

    public static void i(String pMsg) {
        android.util.Log.i(TAG, String.valueOf(pMsg));
    }

    public static void e(String pMsg) {
        android.util.Log.e(TAG, String.valueOf(pMsg));
    }

    public static void d(String pMsg) {
        android.util.Log.d(TAG, String.valueOf(pMsg));
    }
}
