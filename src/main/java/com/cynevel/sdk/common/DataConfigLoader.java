/*
 * Loads the SDK's configuration: the app's manifest meta-data, the SDK params JSON from the assets
 * (read once and kept), and the SDK and game maker (CP) server configs asked from the platform
 * server. Each server result is kept and handed to the callback set for it.
 */
package com.cynevel.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.game.channel.LoginTask;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Single shared instance holding three loaded values: the assets params, the SDK server config and
 * the game maker server config. Each server value stays null until its request succeeds.
 */
public class DataConfigLoader {

	private static final String SDK_PARAMS_FILE = "sg_sdk_params.json";

	/**
	 * Both URLs are built once, when the class loads, from LoginTask.URL.
	 */
	private static final String URL_SDK_CONFIG = LoginTask.URL + "/config/sdk";

	private static final String URL_CP_CONFIG = LoginTask.URL + "/config/cp";

	private static DataConfigLoader instance;

	/** SDK参数(assets) */
	private KJSONObject mSdkParamsJSON;

	/** SDK服务器配置 */
	private VoSdkServerConfig mVoSdkServerConfig;

	/** 厂商服务器配置 */
	private KJSONObject mCpServerConfigJSON;

	/**
	 * Must be set before initServerConfigData to hear the result; if it is null when the answer
	 * arrives, the config is only stored.
	 */
	private SdkServerConfigRequestCallback mSdkServerConfigRequestCallback;

	private CpServerConfigRequestCallback mCpServerConfigRequestCallback;

	/**
	 * Creates the instance on first call and returns the same one after that.
	 */
	public static DataConfigLoader getInstance() {
		if (instance == null) {
			synchronized (DataConfigLoader.class) {
				instance = new DataConfigLoader();
			}
		}
		return instance;
	}

	private DataConfigLoader() {
	}

	/**
	 * 获取Manifest中定义的Meta-Data数据, 失败时返回null
	 */
	public Bundle getManifestMetaData(Context pContext) {
		try {
			// GET_META_DATA is needed, or metaData comes back null. Any exception, such as an
			// unknown package name, returns null. metaData can also be null when the manifest
			// declares no meta-data.
			ApplicationInfo info = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 读取assets中的SDK参数JSON(只读一次), 文件不存在时返回null
	 */
	public KJSONObject loadSDKParamsJSON(Context pContext) {
		// Read and parse happen once, then the cached object is returned. With a null context the
		// cached value is returned, which is null if nothing was loaded yet. A missing file or bad
		// JSON leaves the field null, so the next call tries again.
		if (mSdkParamsJSON == null && pContext != null) {
			String text = readAsset(pContext, SDK_PARAMS_FILE);
			if (text != null) {
				try {
					mSdkParamsJSON = new KJSONObject(text);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mSdkParamsJSON;
	}

	/**
	 * 请求SDK服务器配置和厂商服务器配置
	 */
	public void initServerConfigData(Activity pActivity) {
		// Sends two independent POSTs with the same params; their answers can arrive in either
		// order, and each one calls only its own callback.
		VolleyRequest.sendPostJsonObjectRequest(pActivity, URL_SDK_CONFIG, getConfigParams(pActivity),
				new IJsonObjectHttpListener() {
					@Override
					public void onResponse(JSONObject pJsonObject) {
						KJSONObject data = getConfigData(pJsonObject);
						if (data != null) {
							// Stored before notifying, so a callback that calls
							// getVoSdkServerConfig sees the new value. On failure the field is not
							// touched, so a value from an earlier success is kept.
							mVoSdkServerConfig = new VoSdkServerConfig(data);
							notifySdkServerConfig(true, mVoSdkServerConfig);
						} else {
							notifySdkServerConfig(false, null);
						}
					}

					@Override
					public void onErrorResponse(VolleyError pVolleyError) {
						SGDebug.print_w("sdk config error-->" + pVolleyError);
						notifySdkServerConfig(false, null);
					}
				});
		// Runs the same way as the SDK request above, but stores the data object as it is, without
		// wrapping it.
		VolleyRequest.sendPostJsonObjectRequest(pActivity, URL_CP_CONFIG, getConfigParams(pActivity),
				new IJsonObjectHttpListener() {
					@Override
					public void onResponse(JSONObject pJsonObject) {
						KJSONObject data = getConfigData(pJsonObject);
						if (data != null) {
							mCpServerConfigJSON = data;
							notifyCpServerConfig(true, mCpServerConfigJSON);
						} else {
							notifyCpServerConfig(false, null);
						}
					}

					@Override
					public void onErrorResponse(VolleyError pVolleyError) {
						SGDebug.print_w("cp config error-->" + pVolleyError);
						notifyCpServerConfig(false, null);
					}
				});
	}

	public void setSdkServerConfigRequestCallback(SdkServerConfigRequestCallback pCallback) {
		this.mSdkServerConfigRequestCallback = pCallback;
	}

	public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback pCallback) {
		this.mCpServerConfigRequestCallback = pCallback;
	}

	public VoSdkServerConfig getVoSdkServerConfig(Context pContext) {
		return mVoSdkServerConfig;
	}

	public KJSONObject getCpServerConfigJSON() {
		return mCpServerConfigJSON;
	}

	private void notifySdkServerConfig(boolean pIsSuccess, VoSdkServerConfig pConfig) {
		if (mSdkServerConfigRequestCallback != null) {
			mSdkServerConfigRequestCallback.onCallback(pIsSuccess, pConfig);
		}
	}

	private void notifyCpServerConfig(boolean pIsSuccess, KJSONObject pConfigJSON) {
		if (mCpServerConfigRequestCallback != null) {
			mCpServerConfigRequestCallback.onCallback(pIsSuccess, pConfigJSON);
		}
	}

	/**
	 * 请求参数: appkey, channel, sig(无key)
	 */
	private SGTreeMap getConfigParams(Context pContext) {
		// sig is computed from the map as it stands after appkey and channel are put, so it covers
		// those two fields and nothing added after it.
		SGTreeMap params = new SGTreeMap();
		params.putString("appkey", DeviceUtil.getAppKey(pContext));
		params.putString("channel", DeviceUtil.getChannel(pContext));
		params.putString("sig", MD5Utils.getMD5String(params));
		return params;
	}

	/**
	 * code为2000时返回data对象, 否则返回null
	 */
	private KJSONObject getConfigData(JSONObject pJsonObject) {
		// optInt returns 0 when "code" is missing. {"code":2000,"data":{...}} returns the data,
		// {"code":2000} returns null, and {"code":500,"data":{...}} returns null.
		if (pJsonObject == null || pJsonObject.optInt("code") != 2000) {
			return null;
		}
		JSONObject data = pJsonObject.optJSONObject("data");
		if (data == null) {
			return null;
		}
		try {
			// Re-parses the data object's text to turn it into a KJSONObject. A parse failure
			// returns null, which the callers treat the same as a failed request.
			return new KJSONObject(data.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取assets文件内容(UTF-8), 不存在时返回null
	 */
	public static String readAsset(Context pContext, String pFileName) {
		// try-with-resources closes the stream on every path. A missing asset throws and returns
		// null. The whole file is decoded as UTF-8 only after all the bytes are read, so a
		// multi-byte character split across two 4096-byte reads still decodes correctly.
		// PluginFactory uses this method too.
		try (InputStream in = pContext.getAssets().open(pFileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
