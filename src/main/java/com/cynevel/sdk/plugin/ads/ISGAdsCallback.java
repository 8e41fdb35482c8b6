/*
 * Result of showing an ad for a scene.
 */
package com.cynevel.sdk.plugin.ads;

public interface ISGAdsCallback {

	void onAdsCallback(String pScene, int pCode, String pMsg);
}
