/*
 * Builds signed parameter maps for the SDK server and posts them as JSON through VolleyRequest,
 * handing the result to the supplied listener. There are three calls: an event or activation
 * report, a channel login, and a device activation report that carries hardware identifiers. Each
 * fills an SGTreeMap, adds a sig field computed by MD5Utils over the fields added so far, then
 * sends it. Instances hold no state, so newInstance simply gives a fresh object for each call.
 */
package com.cynevel.sdk.game.channel;

import android.content.Context;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.DeviceUtil;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

public class LoginTask {

    public static final String URL =  "https://api.platform-service.example";

    public static final String LOGIN_SIGN_KEY = "LOGIN_SIGN_KEY_PLACEHOLDER";

    public static final String URL_LOGIN = URL + "/ThreeLogin/index";

    public static final String URL_LOGIN_QP = "https://uc.partner-portal.example/api.php?s=ThreeLogin/index";

    /**
     * Server choice order: the test flag wins over the QP flag, and the production login URL is
     * used only when neither flag is set.
     */
    public static String getUrlLogin() {
        if (SGProxy.getInstance().isTestServer()) {
            return URL_LOGIN_TEST;
        } else if (SGProxy.getInstance().isQP()) {
            return URL_LOGIN_QP;
        } else {
            return URL_LOGIN;
        }
    }

    public static final String URL_LOGIN_TEST = "https://uc.staging-center.example/api.php?s=ThreeLogin/index";

    private static final String URL_DEVICE_ACTIVATION = URL + "/deviceActivation";
    private static final String URL_ACTIVATION = URL + "/activation";

    public static LoginTask newInstance() {
        return new LoginTask();
    }

    public void doRequest(Context context,final String humeChannel, final String eventID,final String extInfo,IJsonObjectHttpListener pJsonObjectHttpListener) {
        SGTreeMap vParams = new SGTreeMap();
        // Always the activation endpoint; the server switching in getUrlLogin does not apply here.
        String url = URL_ACTIVATION;
        vParams.putString("appkey", DeviceUtil.getAppKey(context));
        vParams.putString("channel", DeviceUtil.getChannel(context));
        vParams.putString("sub_channel", humeChannel);
        vParams.putString("event_id", eventID);
        // device_id and distinct_id are both filled from getNewDeviceId.
        vParams.putString("device_id", DeviceUtil.getNewDeviceId(context));
        vParams.putString("distinct_id", DeviceUtil.getNewDeviceId(context));
        // sig is computed before ext is put, so ext is not among the signed fields.
        vParams.putString("sig", MD5Utils.getMD5String(vParams));
        vParams.putString("ext", extInfo);


        // This JSON copy is built only for the debug log; the map itself is what gets posted.
        JSONObject jsonObject = new JSONObject(vParams);
        SGDebug.d("请求参数："+jsonObject.toString());

        VolleyRequest.sendPostJsonObjectRequest(context, url, vParams, pJsonObjectHttpListener);
        SGDebug.i("Url——>" + url);
    }

    public void doRequest(Context context,
                          String humeChannel,
                          String loginType,
                          String returnType,
                          String token,
                          KJSONObject extraInfo,
                          IJsonObjectHttpListener pJsonObjectHttpListener) {
        SGTreeMap vParams = new SGTreeMap();
        String url = getUrlLogin();
        vParams.put("token", token);
        vParams.put("returntype", returnType);
        vParams.put("logintype", loginType);
        vParams.put("channel", DeviceUtil.getChannel(context));
        vParams.putString("sub_channel", humeChannel);
        vParams.put("appkey", DeviceUtil.getAppKey(context));
        vParams.put("imei", DeviceUtil.getIMEI(context));
        vParams.putString("device_id", DeviceUtil.getNewDeviceId(context));
        vParams.putString("distinct_id", DeviceUtil.getNewDeviceId(context));
        vParams.put("sdkLogin", "1");
        vParams.put("client_type", "1");

        // This is the last field covered by the signature; the sig below mixes in LOGIN_SIGN_KEY
        // through getMD5WithKey, unlike the other two requests.
        vParams.put("client_ver", "1.4.0");

        //  登录请求的sign计算
        vParams.put("sig", MD5Utils.getMD5WithKey(vParams, LOGIN_SIGN_KEY));

        // ext is optional and added after signing, so it is never part of sig; with a null
        // extraInfo the key is absent entirely.
        if (extraInfo != null) {
            vParams.put("ext", extraInfo.toString());
        }


        JSONObject jsonObject = new JSONObject(vParams);
        SGDebug.d("请求参数："+jsonObject.toString());

        // Sent to whichever server getUrlLogin chose at the start of this call.
        VolleyRequest.sendPostJsonObjectRequest(context, url, vParams, pJsonObjectHttpListener);
        SGDebug.i("loginUrl——>" + url);
    }

    /**
     * 初始化上报
     */
    public void doRequestDeviceActivation(Context context, final String sub_channel, IJsonObjectHttpListener pJsonObjectHttpListener) {
        SGTreeMap vParams = new SGTreeMap();
        String url = URL_DEVICE_ACTIVATION;
        vParams.putString("appkey", DeviceUtil.getAppKey(context));
        vParams.putString("channel", DeviceUtil.getChannel(context));
        vParams.putString("sub_channel", sub_channel);
        // Device and app identifiers for the first activation report; all of them, including imei,
        // oaid, androidid and mac, are signed together.
        vParams.putString("platform", DeviceUtil.getOSType());
        vParams.putString("bundleid", context.getPackageName());
        vParams.putString("appver", DeviceUtil.getVersionName(context));
        vParams.putString("sdkver", DeviceUtil.getSdkVersion());
        vParams.putString("systemver", DeviceUtil.getOSVersion());
        vParams.putString("model", DeviceUtil.getModel());
        vParams.putString("imei", DeviceUtil.getIMEI(context));
        vParams.putString("oaid", DeviceUtil.getOAID(context));
        vParams.putString("androidid", DeviceUtil.getAndroidId(context));
        vParams.putString("mac", DeviceUtil.getMacAddress(context));
        vParams.putString("device_id", DeviceUtil.getNewDeviceId(context));
        vParams.putString("distinct_id", DeviceUtil.getNewDeviceId(context));
        // Signed last with the plain MD5 helper, after every field, so nothing in this request is
        // left unsigned.
        vParams.putString("sig", MD5Utils.getMD5String(vParams));



        JSONObject jsonObject = new JSONObject(vParams);
        SGDebug.i("初始激活上报Url——>" + url);
        SGDebug.d("DeviceActivation 请求参数："+jsonObject.toString());

        // The response goes straight to the caller's listener; this method neither checks nor logs
        // it.
        VolleyRequest.sendPostJsonObjectRequest(context, url, vParams, pJsonObjectHttpListener);
    }

}
