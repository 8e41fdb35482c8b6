/*
 * Application lifecycle listener: SGProxy builds one per configured class name and passes the
 * Application's hooks to it.
 */
package com.cynevel.sdk.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

	void onProxyCreate(Application pApplication);

	void onProxyTerminate(Application pApplication);

	void onProxyLowMemory(Application pApplication);

	void onProxyConfigurationChanged(Application pApplication, Configuration newConfig);

	void onProxyAttachBaseContext(Application pApplication, Context base);
}
