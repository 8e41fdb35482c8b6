/*
 * Stand-in for the cloud-game plugin's lifecycle hub; not the real plugin. It keeps the observer
 * names it is given and records the name of each lifecycle event it receives, in order.
 */
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    /** Names of the lifecycle events received. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private GCloudAppLifecycle() {
    }

    public void addObserverByName(String pName) {
    }

    public void onCreate(Activity pActivity, Bundle pSavedInstanceState) {
        events.add("onCreate");
    }

    public void onRestart() {
        events.add("onRestart");
    }

    public void onNewIntent(Intent pIntent) {
        events.add("onNewIntent");
    }

    public void onRequestPermissionsResult(int pRequestCode, String[] pPermissions, int[] pGrantResults) {
        events.add("onRequestPermissionsResult");
    }

    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        events.add("onActivityResult");
    }

    public void onPause() {
        events.add("onPause");
    }

    public void onResume() {
        events.add("onResume");
    }

    public void onDestroy() {
        events.add("onDestroy");
    }

    public void onStart() {
        events.add("onStart");
    }

    public void onStop() {
        events.add("onStop");
    }
}
