/*
 * Activity lifecycle listener: SGProxy passes every Activity callback to each registered one.
 */
package com.cynevel.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Every method must be implemented; classes that need only a few extend ActivityListenerAdapter.
 */
public interface IActivityListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onAttachedToWindow();

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	/**
	 * Only onCreate carries the Activity; the other callbacks get just their own arguments.
	 */
	void onCreate(Bundle savedInstanceState, Activity pActivity);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onRestart();

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onResume();

	void onSaveInstanceState(Bundle outState);

	void onStart();

	void onStop();

	void onWindowFocusChanged(boolean hasFocus);
}
