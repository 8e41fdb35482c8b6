/*
 * Holds the consent activity while it is shown: PrivacyActivity sets it in onCreate and clears it
 * with null in onDestroy.
 */
package com.ixderia.hcr;

import android.app.Activity;

public class PrivacyHelper {
    private static final PrivacyHelper instance = new PrivacyHelper();

    private Activity mActivity;

    private PrivacyHelper() {
    }

    public static PrivacyHelper getInstance() {
        return instance;
    }

    public void setActivity(Activity pActivity) {
        mActivity = pActivity;
    }
}
