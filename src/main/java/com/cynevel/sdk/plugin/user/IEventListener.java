/*
 * SDK events for the game: the switch-login dialog is to be shown.
 */
package com.cynevel.sdk.plugin.user;

public interface IEventListener {

	void onShowSwitchLoginDialog();
}
