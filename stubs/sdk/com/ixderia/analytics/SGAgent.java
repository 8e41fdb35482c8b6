/*
 * Stand-in for the maker's analytics SDK; not the real SDK. Each call logs what it is told and
 * records it, in order, in events.
 */
package com.ixderia.analytics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SGAgent {
    private static final String TAG = "SGAgent";

    /** What the agent was told, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String pEvent) {
        Log.i(TAG, pEvent);
        events.add(pEvent);
    }

    public static void initSdk(Activity pActivity, boolean pIsNeedLogin) {
        record("initSdk " + pIsNeedLogin);
    }

    public static void onPause(Activity pActivity) {
        record("onPause");
    }

    public static void onResume(Activity pActivity) {
        record("onResume");
    }

    public static void exitSdk() {
        record("exitSdk");
    }

    public static void reportServerException(String url, String msg) {
        record("reportServerException " + url + " " + msg);
    }
}
