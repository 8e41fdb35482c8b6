/*
 * User plugin that passes login, logout, exit, role data reports and account switching to the
 * shared ChannelSdk instance. Building it also initializes ChannelSdk with the host activity and
 * SDK params, which pay depends on, so this plugin must be created before any payment.
 */
package com.ixnora.bridge;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.plugin.user.UserPluginAdapter;
import com.cynevel.sdk.utils.Arrays;
import com.cynevel.sdk.utils.SGDebug;

import java.util.Map;

public class UserPlugin extends UserPluginAdapter {

    /**
     * Only these three names are reported as supported, even though logout and submitExtraData are
     * also overridden below.
     */
    private String[] supportedMethods = new String[]{"login", "switchLogin", "exit"};
    private Activity mActivity;

    public UserPlugin() {
        SGDebug.i(this, "UserPlugin()");
        mActivity = SGProxy.getInstance().getActivity();
        // init runs during construction with whatever activity SGProxy holds at that moment.
        ChannelSdk.getInstance().init(mActivity, SGProxy.getInstance().getSDKParamsJSON(mActivity));
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login(Activity pActivity, Map<String, String> customParams) {
        ChannelSdk.getInstance().login(pActivity, customParams);

    }

    @Override
    public void logout(Activity pActivity) {
        ChannelSdk.getInstance().logout(pActivity);

    }


    @Override
    public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) {
        ChannelSdk.getInstance().exit(pActivity, customParams, pExitListener);

    }

    @Override
    public void submitExtraData(UserExtraData pExtraData) {
        ChannelSdk.getInstance().submitExtraData(pExtraData);

    }


    @Override
    public void switchLogin(final Activity pActivity, Map<String, String> customParams) {
        ChannelSdk.getInstance().switchLogin(pActivity, customParams);
    }


}
