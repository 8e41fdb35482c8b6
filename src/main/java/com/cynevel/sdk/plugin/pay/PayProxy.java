/*
 * Passes the game's payments to the pay plugin configured in PluginFactory.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.Activity;

import com.cynevel.sdk.plugin.PluginFactory;

/**
 * init must run before pay. Until then, or if no pay plugin is configured, pay does nothing and
 * the callback is never called.
 */
public class PayProxy {

	private static PayProxy instance;

	private PayPluginAdapter mPayPlugin;

	public static PayProxy getInstance() {
		if (instance == null) {
			synchronized (PayProxy.class) {
				instance = new PayProxy();
			}
		}
		return instance;
	}

	private PayProxy() {
	}

	public void init() {
		// The class configured for TYPE_PAY must extend PayPluginAdapter, or this cast throws
		// ClassCastException.
		mPayPlugin = (PayPluginAdapter) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY);
	}

	public void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack) {
		if (mPayPlugin != null) {
			mPayPlugin.pay(pActivity, pPayParams, pPayCallBack);
		}
	}
}
