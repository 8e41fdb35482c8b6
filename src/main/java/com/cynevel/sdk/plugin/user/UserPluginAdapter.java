/*
 * Base of a user plugin: every method is an empty default and no method is reported as supported.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import java.util.Map;

public class UserPluginAdapter {

	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public void login(Activity pActivity, Map<String, String> customParams) {
	}

	public void switchLogin(Activity pActivity, Map<String, String> customParams) {
	}

	public void logout(Activity pActivity) {
	}

	public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) {
	}

	public void submitExtraData(UserExtraData pExtraData) {
	}

	public void userMainDialog(Activity pActivity, Map<String, String> customParams) {
	}
}
