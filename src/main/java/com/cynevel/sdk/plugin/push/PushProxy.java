/*
 * Builds and keeps the push plugin when one is configured in PluginFactory.
 */
package com.cynevel.sdk.plugin.push;

import com.cynevel.sdk.plugin.PluginFactory;

public class PushProxy {

	private static PushProxy instance;

	private Object mPushPlugin;

	public static PushProxy getInstance() {
		if (instance == null) {
			synchronized (PushProxy.class) {
				instance = new PushProxy();
			}
		}
		return instance;
	}

	private PushProxy() {
	}

	public void init() {
		mPushPlugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PUSH);
	}
}
