/*
 * The game's user listener: login and logout results.
 */
package com.cynevel.sdk.plugin.user;

import java.util.Map;

public interface IUserListener {

	void onLoginSuccess(UserInfos pUserInfos, Map<String, String> pCustomParams);

	void onLoginFail(int pErrorCode, String pErrorInfo, Map<String, String> pCustomParams);

	void onLogout(boolean pIsSuccess);
}
