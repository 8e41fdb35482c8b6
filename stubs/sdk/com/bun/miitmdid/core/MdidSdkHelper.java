/*
 * Stand-in for the OAID SDK's entry point; not the real SDK. It answers as a device without OAID
 * support: the listener is told "not supported" and the supplier gives the all-zero OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Returned by InitSdk: this device does not support OAID. */
    public static final int RESULT_DEVICE_NOT_SUPPORTED = 1;

    private static final String EMPTY_OAID = "00000000-0000-0000-0000-000000000000";

    public static int InitSdk(Context pContext, boolean pIsLogOn, IIdentifierListener pListener) {
        if (pListener != null) {
            pListener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return EMPTY_OAID;
                }
            });
        }
        return RESULT_DEVICE_NOT_SUPPORTED;
    }
}
