/*
 * Stand-in for an ads plugin (type 601); not a real ads SDK. There are no real ads: once initAds
 * (or initAdsConfig) has run every scene is ready while it is not shown. Showing a scene records it
 * and reports code 0 to the callback passed, or else to the one set; hiding makes it ready again.
 * Clicks are recorded; there is no native ad to count events for.
 */
package com.stub.ads;

import android.app.Activity;

import com.cynevel.sdk.plugin.ads.IAdsPlugin;
import com.cynevel.sdk.plugin.ads.ISGAdsCallback;
import com.cynevel.sdk.plugin.ads.ISGNativeAdsListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdsPlugin implements IAdsPlugin {
    private boolean isInited;
    private ISGAdsCallback mAdsCallback;
    private final Set<String> mShownScenes = new HashSet<String>();
    private final List<String> mClickedScenes = new ArrayList<String>();

    @Override
    public void initAdsConfig(Activity pActivity) {
        isInited = true;
    }

    @Override
    public void initAds(Activity pActivity) {
        isInited = true;
    }

    @Override
    public void updateShowActivity(Activity pActivity) {
    }

    @Override
    public void setAdsCallback(ISGAdsCallback pSGAdsCallback) {
        mAdsCallback = pSGAdsCallback;
    }

    @Override
    public Class<?> getSplashClass() {
        return null;
    }

    @Override
    public void showWithScene(String pScene) {
        showWithScene(pScene, null);
    }

    @Override
    public void showWithScene(String pScene, ISGAdsCallback pSGAdsCallback) {
        mShownScenes.add(pScene);
        ISGAdsCallback callback = pSGAdsCallback != null ? pSGAdsCallback : mAdsCallback;
        if (callback != null) {
            callback.onAdsCallback(pScene, 0, "shown");
        }
    }

    @Override
    public void showWithScene(String pScene, int pTopLocation, int pBottomLocation, int pWidth, int pHeight,
            ISGAdsCallback pSGAdsCallback) {
        showWithScene(pScene, pSGAdsCallback);
    }

    @Override
    public boolean isReady(String pScene) {
        return isInited && !mShownScenes.contains(pScene);
    }

    @Override
    public void clickAdWithScene(String pScene) {
        mClickedScenes.add(pScene);
    }

    @Override
    public void hideWithScene(String pScene) {
        mShownScenes.remove(pScene);
    }

    @Override
    public void showNativeAds(String pScene, ISGNativeAdsListener pSGNativeAdsListener) {
        if (pSGNativeAdsListener != null) {
            pSGNativeAdsListener.onNativeAds(pScene, true);
        }
    }

    @Override
    public void onNativeAdsClick() {
    }

    @Override
    public void onNativeAdsExposure() {
    }

    public List<String> getClickedScenes() {
        return mClickedScenes;
    }
}
