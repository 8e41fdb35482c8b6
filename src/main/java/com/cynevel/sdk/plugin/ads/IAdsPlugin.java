/*
 * An ads plugin (type 601 in PluginFactory), driven by AdsProxy.
 */
package com.cynevel.sdk.plugin.ads;

import android.app.Activity;

/**
 * The three showWithScene overloads differ in whether they take a callback and a top/bottom
 * position with width and height. isReady, clickAdWithScene and hideWithScene address an ad by the
 * same scene string.
 */
public interface IAdsPlugin {

	void initAdsConfig(Activity pActivity);

	void initAds(Activity pActivity);

	void updateShowActivity(Activity pCurrentActivity);

	void setAdsCallback(ISGAdsCallback pSGAdsCallback);

	Class<?> getSplashClass();

	void showWithScene(String pScene);

	void showWithScene(String pScene, ISGAdsCallback pSGAdsCallback);

	void showWithScene(String pScene, int pTopLocation, int pBottomLocation, int pWidth, int pHeight,
			ISGAdsCallback pSGAdsCallback);

	boolean isReady(String pScene);

	void clickAdWithScene(String pScene);

	void hideWithScene(String pScene);

	void showNativeAds(String pScene, ISGNativeAdsListener pSGNativeAdsListener);

	void onNativeAdsClick();

	void onNativeAdsExposure();
}
