/*
 * Shows Android toasts from any thread. show checks whether the caller is on the main thread. If
 * it is not, show posts the toast to the main thread's Looper. The variants that take a context
 * pass the application context, while the text-only variants use the activity held by SGProxy.
 */
package com.cynevel.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cynevel.sdk.SGProxy;

public class ToastUtils {

    public static void show(final Context pContext, final String pText, final int pDuration) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The toast is made and shown on the main thread's Looper, so no thread is
                    // left looping.
                    Toast.makeText(pContext, pText, pDuration).show();
                }
            });
        } else {
            Toast.makeText(pContext, pText, pDuration).show();
        }
    }

    public static void showLong(Context pContext, String pText) {
        show(pContext.getApplicationContext(), pText, Toast.LENGTH_LONG);
    }

    public static void showShort(Context pContext, String pText) {
        show(pContext.getApplicationContext(), pText, Toast.LENGTH_SHORT);
    }

    public static void showLong(String pText) {
        Activity mainActivity = SGProxy.getInstance().getActivity();
        // No toast is shown when SGProxy holds no activity.
        if (mainActivity != null) {
            show(mainActivity, pText, Toast.LENGTH_LONG);
        }
    }

    public static void showShort(String pText) {
        Activity mainActivity = SGProxy.getInstance().getActivity();
        if (mainActivity != null) {
            show(mainActivity, pText, Toast.LENGTH_SHORT);
        }
    }
}
