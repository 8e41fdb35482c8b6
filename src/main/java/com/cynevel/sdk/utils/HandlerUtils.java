/*
 * Keeps the SDK's activity and a Handler on the main looper, set once by SGProxy.init.
 */
package com.cynevel.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    private static Activity sActivity;
    private static Handler sHandler;

    public static void init(Activity pActivity) {
        sActivity = pActivity;
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
    }
}
