/*
 * Pay plugin that passes every payment to the shared ChannelSdk instance, reports the pay plugin
 * type, and answers true for any method name.
 */
package com.ixnora.bridge;

import android.app.Activity;

import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayPluginAdapter;

public class PayPlugin extends PayPluginAdapter {
    @Override
    public int getPayPluginType() {
        return PluginFactory.TYPE_PAY;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack) {
        ChannelSdk.getInstance().pay(pActivity, pPayParams, pPayCallBack);
    }

}
