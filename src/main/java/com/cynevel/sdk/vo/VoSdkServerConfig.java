/*
 * Holds the SDK config JSON that the platform server returned.
 */
package com.cynevel.sdk.vo;

import com.cynevel.sdk.utils.json.KJSONObject;

public class VoSdkServerConfig {

	private KJSONObject mConfigJSON;

	public VoSdkServerConfig(KJSONObject pConfigJSON) {
		this.mConfigJSON = pConfigJSON;
	}

	public KJSONObject getConfigJSON() {
		return mConfigJSON;
	}
}
