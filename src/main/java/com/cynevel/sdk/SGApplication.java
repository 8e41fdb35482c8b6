/*
 * The app's Application class: the start of the SDK. Each Application lifecycle call is passed on
 * to SGProxy, which builds the configured application listeners on attach and loads the plugin
 * config on create.
 */
package com.cynevel.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class SGApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SGProxy.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SGProxy.getInstance().onAppCreate(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		SGProxy.getInstance().onAppTerminate(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		SGProxy.getInstance().onAppLowMemory(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SGProxy.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
