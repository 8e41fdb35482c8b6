/*
 * Result of loading a native ad for a scene.
 */
package com.cynevel.sdk.plugin.ads;

public interface ISGNativeAdsListener {

	void onNativeAds(String pScene, boolean pIsSuccess);
}
