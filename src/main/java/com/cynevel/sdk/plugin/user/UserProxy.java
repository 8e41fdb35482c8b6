/*
 * Passes the game's user calls (login, switch, logout, role data, user center, exit) to the user
 * plugin configured in PluginFactory. Exit goes to the plugin only when the channel has its own
 * exit dialog; otherwise the listener is told isExit = "false" and the game shows its own.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import com.cynevel.sdk.plugin.PluginFactory;

import java.util.HashMap;
import java.util.Map;

public class UserProxy {

	private static UserProxy instance;

	private UserPluginAdapter mUserPlugin;

	/** 渠道是否有退出弹窗 */
	private boolean hasExitDialog = false;

	public static UserProxy getInstance() {
		if (instance == null) {
			synchronized (UserProxy.class) {
				instance = new UserProxy();
			}
		}
		return instance;
	}

	private UserProxy() {
	}

	public void init() {
		mUserPlugin = (UserPluginAdapter) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
	}

	public void login(Activity pActivity, Map<String, String> customParams) {
		if (mUserPlugin != null) {
			mUserPlugin.login(pActivity, customParams);
		}
	}

	public void switchLogin(Activity pActivity, Map<String, String> customParams) {
		if (mUserPlugin != null) {
			mUserPlugin.switchLogin(pActivity, customParams);
		}
	}

	public void logout(Activity pActivity) {
		if (mUserPlugin != null) {
			mUserPlugin.logout(pActivity);
		}
	}

	public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) {
		if (hasExitDialog && mUserPlugin != null) {
			mUserPlugin.exit(pActivity, customParams, pExitListener);
		} else if (pExitListener != null) {
			// 渠道无退出弹窗, 由游戏显示退出弹窗
			Map<String, String> params = new HashMap<String, String>();
			params.put("isExit", "false");
			pExitListener.onExit(params);
		}
	}

	public void submitExtraData(UserExtraData pExtraData) {
		if (mUserPlugin != null) {
			mUserPlugin.submitExtraData(pExtraData);
		}
	}

	public void userMainDialog(Activity pActivity, Map<String, String> customParams) {
		if (mUserPlugin != null) {
			mUserPlugin.userMainDialog(pActivity, customParams);
		}
	}

	public void setHasExitDialog(boolean pHasExitDialog) {
		this.hasExitDialog = pHasExitDialog;
	}
}
