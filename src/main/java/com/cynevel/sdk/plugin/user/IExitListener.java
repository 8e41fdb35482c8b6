/*
 * Exit result: "isExit" = "true" means the game may finish, otherwise it shows its own exit dialog.
 */
package com.cynevel.sdk.plugin.user;

import java.util.Map;

public interface IExitListener {

	void onExit(Map<String, String> pParams);
}
