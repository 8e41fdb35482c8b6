/*
 * Acts as the single entry point that a game calls into, and it relays Application and Activity
 * lifecycle events to plugin listeners. Application listeners are built by reflection from class
 * names that PluginFactory supplies in onAppAttachBaseContext, and they then receive the later
 * onApp* calls. Activity listeners register themselves and receive every Activity callback until
 * onDestroy empties both lists. init stores the Activity, reads the debug and test-server switches,
 * and then starts the user, pay, push, config, ads and optional analytics services. Login and
 * logout results are sent back to the game's listeners on the UI thread of that stored Activity.
 */
package com.cynevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.common.CpServerConfigRequestCallback;
import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.sdk.common.IActivityListener;
import com.cynevel.sdk.common.IApplicationListener;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.push.PushProxy;
import com.cynevel.sdk.plugin.user.IEventListener;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.HandlerUtils;
import com.cynevel.sdk.utils.PermissionHelper;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MetaInfReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK代理类(提供接入方API接口)
 */
public class SGProxy {


	/**
	 * 用于判定是否为QP类厂商
	 */
	private boolean isQP = false;

	/**
	 * 是否自动初始化统计服务
	 */
	private boolean isAutoAnAnalytics = true;

	/**
	 * 是否为测试服
	 */
	private boolean isTestServer = false;

	/**
	 * 当前代理所持有的Application生命周期监听器
	 */
	private List<IApplicationListener> mApplicationListeners = new ArrayList<IApplicationListener>();

	/**
	 * Activity对象
	 */
	private Activity mActivity;

	/**
	 * 当前代理监听的Activity生命周期监听器
	 */
	private List<IActivityListener> mActivityListeners = new ArrayList<IActivityListener>();

	/**
	 * Application对象
	 */
	private Application mApplication;

	/**
	 * 在线/单机
	 */
	private boolean isOnlineGame;

	/**
	 * 事件监听器
	 */
	private IEventListener mEventListener;

	/**
	 * SDK对象
	 */
	private static SGProxy instance;

	/**
	 * 用户监听器
	 */
	private IUserListener mUserListener;

	/**
	 * Set by setLandscape or by the deprecated init overloads.
	 */
	private boolean isLandscape;
	/**
	 * Passed to SGAgent.initSdk during init, so setNeedLogin must be called before init for the
	 * value to reach analytics.
	 */
	private boolean isNeedLogin;
	/**
	 * Written only through setServerNotifyDeliverGoods, which also copies the value into
	 * isOnlineGame.
	 */
	private boolean isServerNotifyDeliverGoods;

	/**
	 * The instance is created lazily on the first call and kept in a static field, so every caller
	 * shares the same listeners, Activity and flags.
	 */
	public static SGProxy getInstance() {
		if (instance == null) {
			synchronized (SGProxy.class) {
				instance = new SGProxy();
			}
		}
		return instance;
	}

	private SGProxy() {
	}

	/**
	 * 通过类名实例化
	 *
	 * @param pApplicationClassName
	 * @return
	 */
	private IApplicationListener newApplicationInstance(Application pApplication, String pApplicationClassName) {
		// An empty or null name yields null, and the caller then skips it.
		if (TextUtils.isEmpty(pApplicationClassName)) return null;
		// Loads the class and calls its no-argument constructor. A missing class, a failing
		// constructor, or a type that is not an IApplicationListener (which raises
		// ClassCastException) is caught here, logged, and returns null.
		try {
			Class<?> clsApplication = Class.forName(pApplicationClassName);
			Object objApplication = clsApplication.newInstance();
			return (IApplicationListener) objApplication;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 从Meta-Data读取调试开关
	 */
	private void checkIfDebug() {
		// Reads meta-data key SG_DEBUG first and accepts only "true" or "false" after trimming;
		// any other value leaves the debug mode unchanged.
		String isDebug = null;
		try {
			isDebug = DeviceUtil.getAppMetaData(mActivity, "SG_DEBUG");
		} catch (Exception e) {
		}
		if (isDebug != null) {
			if ("true".equals(isDebug.trim())) {
				SGProxy.setDebugMode(true);
			} else if ("false".equals(isDebug.trim())) {
				SGProxy.setDebugMode(false);
			}
		}
		// This second source can only switch debug on. For example, SG_DEBUG=false followed by a
		// "true" here ends with debug enabled.
		String newIsDebug = MetaInfReader.getDebugEnable(mActivity);
		if (newIsDebug != null && "true".equals(newIsDebug.trim())) {
			SGProxy.setDebugMode(true);
		}
	}

	/**
	 * 检查是否使用测试服
	 */
	private void checkIsTestServer() {
		// Test mode is on if the SG_TEST_S meta-data is exactly "true". The second source is
		// consulted only when that check fails, so either source can enable it, but neither can
		// disable it once it is set.
		if ("true".equals(DeviceUtil.getAppMetaData(mActivity, "SG_TEST_S"))) {
			this.isTestServer = true;
		}

		if (!this.isTestServer) {
			this.isTestServer = MetaInfReader.isTestServer(mActivity);
		}
	}

	/**
	 * 设置调试模式
	 *
	 * @param isOpen
	 */
	public static void setDebugMode(boolean isOpen) {
		SGDebug.setDebugMode(isOpen);
	}

	/**
	 * 获取当前的Activity对象
	 *
	 * @return
	 */
	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * 获取当前的Application对象
	 *
	 * @return
	 */
	public Application getApplication() {
		return mApplication;
	}

	/**
	 * 获取厂商服务器配置信息JSON
	 *
	 * @return
	 */
	public KJSONObject getCpServerConfigJSON() {
		return DataConfigLoader.getInstance().getCpServerConfigJSON();
	}

	/**
	 * 获取Manifest中定义的Meta-Data数据
	 *
	 * @param pContext 上下文对象
	 * @return Meta-Data对象
	 */
	public Bundle getManifestMetaData(Context pContext) {
		return DataConfigLoader.getInstance().getManifestMetaData(pContext);
	}

	/**
	 * 获取SDK参数JSON对象
	 *
	 * @param pContext 上下文对象
	 * @return
	 */
	public KJSONObject getSDKParamsJSON(Context pContext) {
		return DataConfigLoader.getInstance().loadSDKParamsJSON(pContext);

	}

	/**
	 * 获取SDK服务器配置信息对象
	 *
	 * @param pContext 上下文对象
	 * @return
	 */
	public VoSdkServerConfig getVoSdkServerConfig(Context pContext) {
		return DataConfigLoader.getInstance().getVoSdkServerConfig(pContext);
	}

	/**
	 * 初始化
	 *
	 * @param pActivity
	 */
	public void init(Activity pActivity) {
		this.init(pActivity, null);
	}

	/**
	 * 初始化
	 *
	 * @param pActivity
	 * @param pUserListener
	 */
	public void init(Activity pActivity, IUserListener pUserListener) {
		// The Activity is stored first because checkIfDebug, checkIsTestServer, HandlerUtils and
		// runOnUiThread all read it.
		this.mActivity = pActivity;
		this.mUserListener = pUserListener;
		checkIfDebug();
		checkIsTestServer();
		HandlerUtils.init(this.mActivity);

		// The sub-proxies start only after the debug and test-server flags are known.
		UserProxy.getInstance().init();
		PayProxy.getInstance().init();
		PushProxy.getInstance().init();
		DataConfigLoader.getInstance().initServerConfigData(pActivity);

		AdsProxy.getInstance().init(pActivity);
		// setAutoAnAnalytics and setNeedLogin take effect here only if they are called before
		// init; the same flag later decides whether onPause, onResume and onDestroy report to
		// SGAgent.
		if (this.isAutoAnAnalytics) {
			SGAgent.initSdk(pActivity, isNeedLogin);
		}
	}


	/**
	 * 初始化
	 *
	 * @param pActivity
	 * @param isLandscape      为横屏还是竖屏
	 * @param isServerDelivery 是在server发货 是在客户端发货
	 * @param pUserListener
	 * @deprecated
	 */
	@Deprecated
	public void init(Activity pActivity, boolean isLandscape, boolean isServerDelivery, IUserListener pUserListener) {
		setLandscape(isLandscape);
		this.setServerNotifyDeliverGoods(isServerDelivery);
		// setServerNotifyDeliverGoods has already copied isServerDelivery into isOnlineGame, so
		// both flags end up equal.
		this.isOnlineGame = isServerDelivery;
		this.init(pActivity, pUserListener);
	}

	/**
	 * 初始化
	 *
	 * @param pActivity
	 * @param isLandscape
	 * @deprecated
	 */
	@Deprecated
	public void init(Activity pActivity, boolean isLandscape, boolean isServerDelivery) {
		this.init(pActivity, isLandscape, isServerDelivery, null);
	}

	public boolean isAutoAnAnalytics() {
		return isAutoAnAnalytics;
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	/**
	 * 是否需要登录才能进入游戏
	 *
	 * @return
	 */
	public boolean isNeedLogin() {
		return isNeedLogin;
	}

	/**
	 * 获取在线/单机值
	 *
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public boolean isOnlineGame() {
		return this.isOnlineGame;
	}

	/**
	 * 是否为QP类
	 *
	 * @return
	 */
	public boolean isQP() {
		return isQP;
	}

	public boolean isServerNotifyDeliverGoods() {
		return isServerNotifyDeliverGoods;
	}

	public boolean isTestServer() {
		return isTestServer;
	}

	/**
	 * 通知CP登录失败
	 *
	 * @param errorCode
	 * @param reason
	 * @param customParams
	 */
	public void notifyLoginFail(final int errorCode, final String reason, final Map<String, String> customParams) {
		// Calls are dropped when no user listener is set. runOnUiThread uses the Activity stored
		// by init, so init must run before any notify method.
		if (mUserListener != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUserListener.onLoginFail(errorCode, reason, customParams);
				}
			});
		}
	}

	/**
	 * @param errorCode
	 * @param customParams
	 */
	public void notifyLoginFail(final int errorCode, final Map<String, String> customParams) {
		// The reason text is looked up from the error code through ResultCode.getMessage.
		notifyLoginFail(errorCode, ResultCode.getMessage(errorCode), customParams);
	}

	/**
	 * 通知CP登录成功
	 *
	 * @param pUserInfos
	 * @param pCustomParams
	 */
	public void notifyLoginSuccess(final UserInfos pUserInfos, final Map<String, String> pCustomParams) {
		if (mUserListener != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUserListener.onLoginSuccess(pUserInfos, pCustomParams);
				}
			});
		}
	}

	/**
	 * 通知CP登出结果
	 *
	 * @param isSuccess
	 */
	public void notifyLogout(final boolean isSuccess) {
		if (mUserListener != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUserListener.onLogout(isSuccess);
				}
			});
		}
	}

	/**
	 * 显示切换账号界面(显示悬浮按钮)
	 */
	public void notifyShowSwitchLoginDialog() {
		// Posts the event to the UI thread only when setEventListener has supplied a listener.
		if (mEventListener != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mEventListener.onShowSwitchLoginDialog();
				}
			});
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After onDestroy the list is empty, so this and the other Activity dispatchers reach no
		// listener until one registers again.
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	/**
	 * 程序初始化到这一步的 还没初始化对象
	 */
	public void onAppAttachBaseContext(Application pApplication, Context pContext) {
		// The list is cleared first so that a repeated attach does not register the same listener
		// classes twice.
		mApplicationListeners.clear();
		List<String> applicationNames = PluginFactory.getInstance().loadApplicationConfig(pContext);
		// Listeners are kept in the order of the configured names, and blank names are skipped.
		// All of them are built before any one receives onProxyAttachBaseContext.
		if (applicationNames != null && !applicationNames.isEmpty()) {
			for (String className : applicationNames) {
				if (!TextUtils.isEmpty(className)) {
					SGDebug.d("add a new application listener:" + className);
					IApplicationListener listener = this.newApplicationInstance(pApplication, className);
					if (listener != null) {
						mApplicationListeners.add(listener);
					}
				}
			}
		}
		for (IApplicationListener listener : mApplicationListeners) {
			listener.onProxyAttachBaseContext(pApplication, pContext);
		}
	}

	public void onAppConfigurationChanged(Application pApplication, Configuration pNewConfig) {
		for (IApplicationListener listen : mApplicationListeners) {
			listen.onProxyConfigurationChanged(pApplication, pNewConfig);
		}
	}

	/**
	 * 程序初始化完成后调用(加载插件配置)
	 */
	public void onAppCreate(Application pApplication) {
		// The Application is stored before the listeners run, so getApplication already returns it
		// inside onProxyCreate.
		this.mApplication = pApplication;
		for (IApplicationListener listen : mApplicationListeners) {
			listen.onProxyCreate(pApplication);
		}
		// Plugin configuration is loaded only after every application listener has handled
		// onProxyCreate.
		PluginFactory.getInstance().loadPluginConfig(pApplication.getBaseContext());
	}

	/**
	 * 内存不足时调用
	 */
	public void onAppLowMemory(Application pApplication) {
		for (IApplicationListener listen : mApplicationListeners) {
			listen.onProxyLowMemory(pApplication);
		}
	}

	/**
	 * 程序销毁之前调用
	 */
	public void onAppTerminate(Application pApplication) {
		for (IApplicationListener listen : mApplicationListeners) {
			listen.onProxyTerminate(pApplication);
		}
	}

	public void onAttachedToWindow() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onAttachedToWindow();
			}
		}
	}

	public void onBackPressed() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onBackPressed();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onConfigurationChanged(newConfig);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState, Activity pActivity) {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onCreate(savedInstanceState, pActivity);
			}
		}
	}

	/**
	 * Listeners receive onDestroy before both lists are emptied; the lists stay usable, so a
	 * recreated Activity can register again and later Application callbacks find an empty list.
	 */
	public void onDestroy() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onDestroy();
			}
		}
		this.mActivityListeners.clear();
		this.mApplicationListeners.clear();
		//--统计关闭
		if (this.isAutoAnAnalytics) {
			// Analytics shuts down last, after every plugin has handled onDestroy.
			SGAgent.exitSdk();
		}
	}

	public void onNewIntent(Intent intent) {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onNewIntent(intent);
			}
		}
	}

	public void onPause() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onPause();
			}
		}
		if (this.isAutoAnAnalytics) {
			SGAgent.onPause(this.mActivity);
		}
	}

	/**
	 * Results go to every Activity listener first and then to PermissionHelper.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			PermissionHelper.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);

		}
	}

	public void onRestart() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onRestart();
			}
		}
	}

	public void onRestoreInstanceState(Bundle outState) {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onRestoreInstanceState(outState);
			}
		}
	}

	public void onResume() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onResume();
			}
		}
		// The analytics resume is reported after the plugins run, while onPause reports the pause
		// after them as well.
		if (this.isAutoAnAnalytics) {
			SGAgent.onResume(this.mActivity);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onSaveInstanceState(outState);
			}
		}
	}

	public void onStart() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onStart();
			}
		}
	}

	public void onStop() {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onStop();
			}
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (this.mActivityListeners != null) {
			for (IActivityListener mActivityListener : this.mActivityListeners) {
				mActivityListener.onWindowFocusChanged(hasFocus);
			}
		}
	}

	/**
	 * Null listeners are ignored, and a listener that is already present is not added again, so
	 * each one receives each callback once.
	 */
	public void registerActivityListener(IActivityListener mListener) {
		if (mListener != null) {
			if (!this.mActivityListeners.contains(mListener)) {
				this.mActivityListeners.add(mListener);
			}
		}
	}

	/**
	 * The Runnable is posted through the Activity stored by init.
	 */
	public void runOnUiThread(Runnable pRunnable) {
		this.mActivity.runOnUiThread(pRunnable);
	}

	/**
	 * 设置统计服务是否自动初始化
	 *
	 * @param isAutoAnAnalytics
	 */
	public void setAutoAnAnalytics(boolean isAutoAnAnalytics) {
		this.isAutoAnAnalytics = isAutoAnAnalytics;
	}

	/**
	 * 设置厂商服务器服务器配置信息回调
	 *
	 * @param cpServerConfigRequestCallback
	 */
	public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback cpServerConfigRequestCallback) {
		DataConfigLoader.getInstance().setCpServerConfigRequestCallback(cpServerConfigRequestCallback);
	}

	/**
	 * 设置事件监听器
	 *
	 * @param pEventLister
	 */
	public void setEventListener(IEventListener pEventLister) {
		this.mEventListener = pEventLister;
	}

	/**
	 * 设置是否为QP类
	 *
	 * @param pIsQP
	 */
	public void setIsQP(boolean pIsQP) {
		this.isQP = pIsQP;
	}

	/**
	 * 设置是否为横屏
	 *
	 * @param isLandscape
	 */
	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	/**
	 * 设置是否需要登录才能进入
	 *
	 * @param isNeedLogin
	 */
	public void setNeedLogin(boolean isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	/**
	 * 设置SDK服务器的信息回调
	 *
	 * @param sdkServerConfigRequestCallback
	 */
	public void setSdkServerConfigRequestCallback(SdkServerConfigRequestCallback sdkServerConfigRequestCallback) {
		DataConfigLoader.getInstance().setSdkServerConfigRequestCallback(sdkServerConfigRequestCallback);
	}

	/**
	 * 设置是否数据服回调
	 *
	 * @param isServerNotifyDeliverGoods
	 */
	public void setServerNotifyDeliverGoods(boolean isServerNotifyDeliverGoods) {
		// The two flags are kept in step, so isOnlineGame always reports the same value as
		// isServerNotifyDeliverGoods after this call.
		this.isServerNotifyDeliverGoods = isServerNotifyDeliverGoods;
		this.isOnlineGame = isServerNotifyDeliverGoods;
	}

	/**
	 * 设置用户监听器
	 *
	 * @param pUserListener 用户监听器
	 */
	public void setUserListener(IUserListener pUserListener) {
		this.mUserListener = pUserListener;
	}

	/**
	 * Removes the listener if it is present; null is ignored.
	 */
	public void unregisterActivityListener(IActivityListener mListener) {
		if (mListener != null) {
			this.mActivityListeners.remove(mListener);
		}
	}


}
