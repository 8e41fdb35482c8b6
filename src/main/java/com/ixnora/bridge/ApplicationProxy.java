/*
 * Application-level listener that receives the host Application's lifecycle hooks. Only creation
 * and base-context attachment do anything: each writes a marker line through SGDebug so the two
 * steps can be told apart in the log. The terminate, low-memory and configuration hooks are empty.
 * It keeps no state, so the order in which the hooks arrive does not affect it.
 */
package com.ixnora.bridge;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cynevel.sdk.common.IApplicationListener;
import com.cynevel.sdk.utils.SGDebug;

public class ApplicationProxy implements IApplicationListener {

    @Override
    public void onProxyCreate(Application pApplication) {
        SGDebug.print_i("*********onProxyCreate*********");
    }

    @Override
    public void onProxyTerminate(Application pApplication) {

    }

    @Override
    public void onProxyLowMemory(Application pApplication) {

    }

    @Override
    public void onProxyConfigurationChanged(Application pApplication, Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Application pApplication, Context base) {

        SGDebug.print_i("*********onProxyAttachBaseContext*********");
    }

    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

}
