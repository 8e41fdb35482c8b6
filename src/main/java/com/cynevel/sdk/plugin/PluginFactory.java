/*
 * Reads the plugin config asset (sg_plugin_config.json): the application listener class names,
 * and per plugin type the class to build. initPlugin builds a new instance of the class
 * configured for a type by reflection.
 */
package com.cynevel.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.sdk.utils.SGDebug;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance. The plugin map is filled by loadPluginConfig, or lazily by the first
 * initPlugin call; loadApplicationConfig reads the file again on each call and keeps nothing.
 */
public class PluginFactory {

	/** 用户插件 */
	public static final int TYPE_USER = 101;
	/** 支付插件 */
	public static final int TYPE_PAY = 201;
	/** 推送插件 */
	public static final int TYPE_PUSH = 301;
	/** 广告插件 */
	public static final int TYPE_ADS = 601;

	private static final String CONFIG_FILE = "sg_plugin_config.json";

	private static PluginFactory instance;

	/** 插件类型 -> 类名 (loadPluginConfig之前为null) */
	private Map<Integer, String> mPluginMap;

	public static PluginFactory getInstance() {
		if (instance == null) {
			synchronized (PluginFactory.class) {
				instance = new PluginFactory();
			}
		}
		return instance;
	}

	private PluginFactory() {
	}

	/**
	 * 读取Application监听器类名, 配置不存在时返回空列表
	 */
	public List<String> loadApplicationConfig(Context pContext) {
		// A missing file, bad JSON or no "applications" array gives an empty list. Empty entries
		// are skipped, so ["a","",""] gives ["a"].
		List<String> names = new ArrayList<String>();
		JSONObject config = readConfig(pContext);
		JSONArray applications = config != null ? config.optJSONArray("applications") : null;
		if (applications != null) {
			for (int i = 0; i < applications.length(); i++) {
				String name = applications.optString(i);
				if (!TextUtils.isEmpty(name)) {
					names.add(name);
				}
			}
		}
		return names;
	}

	/**
	 * 读取插件配置(类型 -> 类名)
	 */
	public void loadPluginConfig(Context pContext) {
		// Replaces the whole map on each call. After any call the map is non-null, even if it is
		// empty because the file is missing.
		Map<Integer, String> pluginMap = new HashMap<Integer, String>();
		JSONObject config = readConfig(pContext);
		JSONObject plugins = config != null ? config.optJSONObject("plugins") : null;
		if (plugins != null) {
			Iterator<String> keys = plugins.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					// Keys are trimmed before parsing, so " 201 " maps to type 201. A key such as
					// "pay" is logged and skipped. A duplicate number after trimming keeps the
					// later entry.
					pluginMap.put(Integer.parseInt(key.trim()), plugins.optString(key));
				} catch (NumberFormatException e) {
					SGDebug.print_w("bad plugin type:" + key);
				}
			}
		}
		mPluginMap = pluginMap;
	}

	/**
	 * 实例化指定类型的插件, 未配置或实例化失败时返回null
	 */
	public Object initPlugin(int pType) {
		// Loads lazily from the Application known to SGProxy. If there is none yet, the map stays
		// null and this call returns null.
		if (mPluginMap == null) {
			Application application = SGProxy.getInstance().getApplication();
			if (application != null) {
				loadPluginConfig(application);
			}
		}
		if (mPluginMap == null) {
			return null;
		}
		String className = mPluginMap.get(pType);
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		try {
			SGDebug.d("init plugin " + pType + ":" + className);
			// Needs a public no-argument constructor. Any failure, including a missing class,
			// returns null. Callers cast the result, so the class set for a type must match what
			// its proxy expects.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private JSONObject readConfig(Context pContext) {
		// A null context, a missing file or bad JSON all give null.
		String text = pContext != null ? DataConfigLoader.readAsset(pContext, CONFIG_FILE) : null;
		try {
			return text != null ? new JSONObject(text) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
