/*
 * Result of the game maker's (CP) server config request made by DataConfigLoader.
 */
package com.cynevel.sdk.common;

import com.cynevel.sdk.utils.json.KJSONObject;

public interface CpServerConfigRequestCallback {

	void onCallback(boolean pIsSuccess, KJSONObject pConfigJSON);
}
