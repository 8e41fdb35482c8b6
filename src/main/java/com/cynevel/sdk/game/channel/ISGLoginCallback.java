/*
 * Result of the platform login check (BaseChannelSdk.loginBoundRequest).
 */
package com.cynevel.sdk.game.channel;

public interface ISGLoginCallback {

    void onCallback(boolean isLoginSucc, VoSGLoginData pVoSGLoginData, String msg);
}
