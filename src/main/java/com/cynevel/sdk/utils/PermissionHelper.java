/*
 * Receives permission results from the activities; tells whether every permission in a result
 * was granted.
 */
package com.cynevel.sdk.utils;

import android.content.pm.PackageManager;

public class PermissionHelper {

    private static PermissionHelper sInstance;

    public static synchronized PermissionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionHelper();
        }
        return sInstance;
    }

    /** 全部授权时返回true; 结果为空(请求被取消)时返回false */
    public boolean requestPermissionsResult(int pRequestCode, String[] pPermissions, int[] pGrantResults) {
        if (pGrantResults == null || pGrantResults.length == 0) {
            return false;
        }
        for (int result : pGrantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
