/*
 * Static logging helpers that write to Android's Log under the "AndLOG" tag, with a ">>> " prefix
 * on every message. The i/e/d/v/w families, systemOut and toast produce output only after
 * setDebugMode(true), while the print_* family always logs. Overloads that take an object put its
 * simple class name and "-->" in front of the message. Each family passes its call on to the
 * variant that takes a tag.
 */
package com.cynevel.sdk.utils;

import android.app.Activity;
import android.util.Log;

public class SGDebug {
	public static final String PRINT = "AndLOG";
	public static final String SGLOG = "AndLOG";
	/**
	 * Shared by all callers and false until setDebugMode changes it, so debug output is off by
	 * default.
	 */
	private static boolean isDebug = false;

	/**
	 * Passing null throws NullPointerException from getClass(). For an instance of a class Foo,
	 * this returns "Foo-->".
	 */
	private static String getObjectName(Object pObject) {
		return pObject.getClass().getSimpleName() + "-->";
	}

	public static void setDebugMode(boolean pIsDebugMode) {
		isDebug = pIsDebugMode;
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void i(String pInfo) {
		i(SGLOG, pInfo);
	}

	/**
	 * When the first argument is a String, Java picks the (String, String) overload because it is
	 * more specific, so that String becomes the tag, not a prefix. Example: i(this, "x") inside
	 * Foo logs ">>> Foo-->x" under "AndLOG".
	 */
	public static void i(Object pSGObject, String pInfo) {
		i(SGLOG, getObjectName(pSGObject) + pInfo);
	}

	public static void i(String pTag, String pInfo) {
		if (isDebug) {
			Log.i(pTag, ">>> " + pInfo);
		}
	}

	public static void e(String pInfo) {
		e(SGLOG, pInfo);
	}

	public static void e(Object pSGObject, String pInfo) {
		e(SGLOG, getObjectName(pSGObject) + pInfo);
	}

	public static void e(String pTag, String pInfo) {
		if (isDebug) {
			Log.e(pTag, ">>> " + pInfo);
		}
	}

	public static void d(String pInfo) {
		d(SGLOG, pInfo);
	}

	public static void d(Object pSGObject, String pInfo) {
		// Goes through the one-argument d, which supplies the default tag, so the output matches
		// the i and e object variants.
		d(getObjectName(pSGObject) + pInfo);
	}

	public static void d(String pTag, String pInfo) {
		if (isDebug) {
			Log.d(pTag, ">>> " + pInfo);
		}
	}

	public static void v(String pInfo) {
		v(SGLOG, pInfo);
	}

	public static void v(Object pSGObject, String pInfo) {
		v(getObjectName(pSGObject) + pInfo);
	}

	public static void v(String pTag, String pInfo) {
		if (isDebug) {
			Log.v(pTag, ">>> " + pInfo);
		}
	}

	public static void w(String pInfo) {
		w(SGLOG, pInfo);
	}

	public static void w(Object pSGObject, String pInfo) {
		w(getObjectName(pSGObject) + pInfo);
	}

	public static void w(String pTag, String pInfo) {
		if (isDebug) {
			Log.w(pTag, ">>> " + pInfo);
		}
	}

	/**
	 * Unlike v, this does not check isDebug and always logs.
	 */
	public static void print_v(String pStr) {
		Log.v(PRINT, ">>> " + pStr);
	}

	public static void print_v(Object object, String pStr) {
		print_v(getObjectName(object) + pStr);
	}

	public static void print_i(String pStr) {
		Log.i(PRINT, ">>> " + pStr);
	}

	public static void print_i(Object object, String pStr) {
		print_i(getObjectName(object) + pStr);
	}

	public static void print_d(String pStr) {
		Log.d(PRINT, ">>> " + pStr);
	}

	public static void print_d(Object object, String pStr) {
		print_d(getObjectName(object) + pStr);
	}

	public static void print_w(String pStr) {
		Log.w(PRINT, ">>> " + pStr);
	}

	public static void print_w(Object object, String pStr) {
		print_w(getObjectName(object) + pStr);
	}

	public static void print_e(String pStr) {
		Log.e(PRINT, ">>> " + pStr);
	}

	public static void print_e(Object object, String pStr) {
		print_e(getObjectName(object) + pStr);
	}

	public static void systemOut(Object pSGObject, String pStr) {
		// Builds the same prefix as getObjectName, written inline.
		systemOut(pSGObject.getClass().getSimpleName() + "-->" + pStr);
	}

	public static void systemOut(String pStr) {
		if (isDebug) {
			System.out.println(pStr);
		}
	}

	/**
	 * Hands off to ToastUtils.showLong, which switches to the application context and handles
	 * calls from background threads.
	 */
	public static void toast(Activity pActivity, String pStr) {
		if (isDebug) {
			ToastUtils.showLong(pActivity, pStr);
		}
	}
}
