/*
 * Stores simple flags, such as the privacy consent, in the app's own SharedPreferences file,
 * reached through the Application that SGProxy keeps.
 */
package com.ixderia.hcr;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynevel.sdk.SGProxy;

public class SharedPrefUtil {
    private static final String PREFS_NAME = "sg_shared_pref";

    private static SharedPreferences getPrefs() {
        return SGProxy.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String pKey, boolean pValue) {
        getPrefs().edit().putBoolean(pKey, pValue).apply();
    }

    public static boolean getBoolean(String pKey, boolean pDefValue) {
        return getPrefs().getBoolean(pKey, pDefValue);
    }
}
