/*
 * Adapter for IActivityListener: every callback is empty, so a listener overrides only what it
 * needs.
 */
package com.cynevel.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Extend this class and override only the callbacks a listener needs; each method here does
 * nothing, so adding a method to IActivityListener means adding an empty one here too.
 */
public class ActivityListenerAdapter implements IActivityListener {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onAttachedToWindow() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * The only callback that receives the Activity, so a listener that needs it later must keep it
	 * from here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState, Activity pActivity) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onPause() {
	}

	/**
	 * permissions and grantResults are parallel arrays, as Android passes them: grantResults[i] is
	 * the result for permissions[i].
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
