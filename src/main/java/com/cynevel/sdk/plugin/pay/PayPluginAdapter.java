/*
 * Base of a pay plugin: empty defaults, type 0 and no method reported as supported.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.Activity;

public class PayPluginAdapter {

	public int getPayPluginType() {
		return 0;
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack) {
	}
}
