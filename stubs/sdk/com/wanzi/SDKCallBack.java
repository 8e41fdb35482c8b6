/*
 * Stand-in for the channel login and billing SDK's result callback; not the real SDK. Every result
 * of API comes back through one of these methods.
 */
package com.wanzi;

import com.wanzi.sdk.model.ExtensionBean;
import com.wanzi.sdk.model.SDKUser;

public interface SDKCallBack {
    void onExtension(ExtensionBean extensionBean);

    void onInitResult(int result);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int result);

    void onExitResult(boolean result);

    void onAuthentication(SDKUser user);

    void onPayResult(int result);
}
