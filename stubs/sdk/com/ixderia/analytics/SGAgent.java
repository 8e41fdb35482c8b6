/*
 * Stand-in for the maker's analytics SDK; not the real SDK. Each call logs what it is told.
 */
package com.ixderia.analytics;

import android.app.Activity;
import android.util.Log;

public class SGAgent {
    private static final String TAG = "SGAgent";

    public static void initSdk(Activity pActivity, boolean pIsNeedLogin) {
        Log.i(TAG, "initSdk " + pIsNeedLogin);
    }

    public static void onPause(Activity pActivity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity pActivity) {
        Log.i(TAG, "onResume");
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }

    public static void reportServerException(String url, String msg) {
        Log.i(TAG, "reportServerException " + url + " " + msg);
    }
}
