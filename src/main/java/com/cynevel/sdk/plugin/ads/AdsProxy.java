/*
 * A process-wide facade over the ads plugin that PluginFactory creates, so callers never hold the
 * plugin directly. The plugin is loaded lazily by init or initAdsConfig, and every other method
 * only forwards to it. When no plugin has been loaded, each call does nothing, getSplashClass
 * returns null and isReady returns false. The plugin's own initAds runs at most once, guarded by
 * isInitAds.
 */
package com.cynevel.sdk.plugin.ads;

import android.app.Activity;

import com.cynevel.sdk.plugin.PluginFactory;

public class AdsProxy {
	private IAdsPlugin mAdsPlugin;
	/**
	 * Created eagerly, and the constructor is private, so getInstance always returns this one
	 * shared instance.
	 */
	private static AdsProxy mAdsProxy = new AdsProxy();
	/**
	 * Set only after the plugin's initAds has actually run and never reset, so repeated init calls
	 * do not initialize the ads again.
	 */
	private boolean isInitAds;
	
	private AdsProxy() {
		isInitAds = false;
	}
	
	public static AdsProxy getInstance() {
		return mAdsProxy;
	}
	
	/**
	 * Loads the plugin if needed, then initializes ads. Calling it twice loads and initializes
	 * only once.
	 */
	public void init(Activity pActivity) {
		if (mAdsPlugin == null) {
			mAdsPlugin = (IAdsPlugin) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_ADS);
		}
		
		initAds(pActivity);
	} 

	/**
	 * Loads the plugin the same way as init but only applies its config; ads stay uninitialized
	 * until init or initAds runs.
	 */
	public void initAdsConfig(Activity pActivity) {
		if (mAdsPlugin == null) {
			mAdsPlugin = (IAdsPlugin) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_ADS);
		}
		
		if (mAdsPlugin != null) {
			mAdsPlugin.initAdsConfig(pActivity);
		}
	} 
	
	/**
	 * Does not load the plugin itself. If called before init or initAdsConfig, nothing happens and
	 * the flag stays false, so a later call can still initialize.
	 */
	public void initAds(Activity pActivity) {
		if (mAdsPlugin != null && !isInitAds) {
			mAdsPlugin.initAds(pActivity);
			isInitAds = true;
		}
	}
	
	public void updateShowActivity(Activity pCurrentActivity) {
		if (mAdsPlugin != null) {
			mAdsPlugin.updateShowActivity(pCurrentActivity);
		}
	}
	
	public void setAdsCallback(ISGAdsCallback pSGAdsCallback) {
		if (mAdsPlugin != null) {
			mAdsPlugin.setAdsCallback(pSGAdsCallback);
		}
	}
	
	/**
	 * Null means either no plugin is loaded or the plugin itself returned null.
	 */
	public Class<?> getSplashClass() {
		if (mAdsPlugin != null) {
			return mAdsPlugin.getSplashClass();
		}
		
		return null;
	}

	public void showWithScene(String pScene) {
		if (mAdsPlugin != null) {
			mAdsPlugin.showWithScene(pScene);
		}
	}
	
	public void showWithScene(String pScene, ISGAdsCallback pSGAdsCallback) {
		if (mAdsPlugin != null) {
			mAdsPlugin.showWithScene(pScene, pSGAdsCallback);
		}
	}
	
	public void showWithScene(String pScene, int pTopLocation, int pBottomLocation,
			int pWidth, int pHeight, ISGAdsCallback pSGAdsCallback) {
		if (mAdsPlugin != null) {
			mAdsPlugin.showWithScene(pScene, pTopLocation, pBottomLocation,
					pWidth, pHeight, pSGAdsCallback);
		}
	}

	/** 判断该场景是否有广告可以展示 */
	public boolean isReady(String pScene) {
		if (mAdsPlugin != null) {
			return mAdsPlugin.isReady(pScene);
		}
		
		return false;
	}
	
	/** 点击广告
	 * @param pScene 场景
	 */
	public void clickAd(String pScene) {
		if (mAdsPlugin != null) {
			mAdsPlugin.clickAdWithScene(pScene);
		}
	}

	public void hideWithScene(String pScene) {
		if (mAdsPlugin != null) {
			mAdsPlugin.hideWithScene(pScene);
		}
	}

	/**
	 * 显示原生广告
	 * @param pScene
	 * @param pSGNativeAdsListener
	 */
	public void showNativeAds(final String pScene, final ISGNativeAdsListener pSGNativeAdsListener) {
		if (mAdsPlugin != null) {
			mAdsPlugin.showNativeAds(pScene, pSGNativeAdsListener);
		}
	}

	/**
	 * 原生广告点击时调用
	 */
	public void onNativeAdsClick() {
		if (mAdsPlugin != null) {
			mAdsPlugin.onNativeAdsClick();
		}
	}

	/**
	 * 原生广告曝光时调用
	 */
	public void onNativeAdsExposure() {
		if (mAdsPlugin != null) {
			mAdsPlugin.onNativeAdsExposure();
		}
	}
}
