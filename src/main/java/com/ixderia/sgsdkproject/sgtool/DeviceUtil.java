/*
 * Static device and app facts that the SDK sends to the platform: the application's meta-data
 * (app key, channel), network state, a device id made once and kept in SharedPreferences, the
 * Android id, OS and model, the app version and the two MD5 tokens used by the pay check. Ids that
 * need a permission the app does not hold (IMEI, MAC) are "".
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.UUID;

/**
 * Every member is static; apart from the stored device id and the OAID set through setOAID, each
 * value is read fresh on every call.
 */
public class DeviceUtil {

    private static final String PREF_NAME = "sg_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Stays "" until setOAID is called; getOAID returns it as it is and does not use its Context.
     */
    private static String sOAID = "";

    /**
     * 读取application的meta-data; 值可能是Boolean/Integer, 统一转成String, 没有时返回null
     */
    public static String getAppMetaData(Context pContext, String pKey) {
        // Any failure, such as the package lookup throwing, is printed and then gives null, the
        // same as an absent key.
        try {
            ApplicationInfo info = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null && bundle.containsKey(pKey)) {
                Object value = bundle.get(pKey);
                return value == null ? null : String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppKey(Context pContext) {
        return getAppMetaData(pContext, "SG_APPKEY");
    }

    public static String getChannel(Context pContext) {
        return getAppMetaData(pContext, "SG_CHANNEL");
    }

    public static String getUmengChannel(Context pContext) {
        return getAppMetaData(pContext, "UMENG_CHANNEL");
    }

    public static boolean isNetWorkConnected(Context pContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager, no active network, or an exception all count as
            // disconnected.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** 应用标识: MD5(appkey + 包名) */
    public static String getAppToken(Context pContext) {
        // Hashed by MD5Utils.md5 into 32 lowercase hex characters, so the token changes whenever
        // the app key meta-data or the package name changes.
        return MD5Utils.md5(getAppKey(pContext) + pContext.getPackageName());
    }

    /** 设备标识: MD5(设备id) */
    public static String getPhoneToken(Context pContext) {
        // The device id is stored, so this token stays the same across launches until the app's
        // data is cleared.
        return MD5Utils.md5(getNewDeviceId(pContext));
    }

    /** 第一次调用时生成UUID并保存, 之后一直返回同一个 */
    public static synchronized String getNewDeviceId(Context pContext) {
        SharedPreferences sp = pContext.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        // An empty stored string is treated like a missing one and replaced with a new UUID.
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the next call in this process already gets this id.
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** 没有READ_PHONE_STATE权限 */
    public static String getIMEI(Context pContext) {
        return "";
    }

    public static void setOAID(String pOAID) {
        // null is stored as "", so getOAID never returns null.
        sOAID = pOAID == null ? "" : pOAID;
    }

    public static String getOAID(Context pContext) {
        return sOAID;
    }

    public static String getAndroidId(Context pContext) {
        try {
            String id = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null id, or an error while reading it, gives "", so callers need no null check.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 没有ACCESS_WIFI_STATE权限, 读不到 */
    public static String getMacAddress(Context pContext) {
        return "";
    }

    public static String getOSType() {
        return "android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context pContext) {
        try {
            // Flags 0 asks for no extra package details; only versionName is used, with "" for a
            // null name or a failed lookup.
            String name = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return "1.4.0";
    }
}
