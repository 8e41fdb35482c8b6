/*
 * Result of the SDK server config request made by DataConfigLoader.
 */
package com.cynevel.sdk.callback;

import com.cynevel.sdk.vo.VoSdkServerConfig;

public interface SdkServerConfigRequestCallback {

	void onCallback(boolean pIsSuccess, VoSdkServerConfig pConfig);
}
