/*
 * Base for channel SDK adapters. init captures the activity and flags from the SGProxy singleton
 * and registers the adapter for activity callbacks, then subclasses send login, activation and
 * event-report requests through LoginTask. Login responses are parsed into VoSGLoginData and
 * handed to the caller's ISGLoginCallback, and the returned mid is kept in mSdkUserId. The two
 * report requests only log their outcome. init must run before loginBoundRequest, because the
 * network-error path reads mActivity.
 */
package com.cynevel.sdk.game.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.ActivityListenerAdapter;
import com.cynevel.sdk.game.order.OrderEventMrg;
import com.cynevel.sdk.game.order.OrderEventUtils;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;

import org.json.JSONObject;

public  abstract class BaseChannelSdk extends ActivityListenerAdapter {
    protected Activity mActivity;

    protected boolean isLandScape = false;

    protected boolean isServerNotifyDeliverGoods;

    protected boolean isNeedLogin;

    protected OrderEventMrg mOrderEventMrg;

    /**
     * Subclasses may set this before init; if it is still empty, init fills it with the app key,
     * and it then selects the order-event URL.
     */
    protected String urlNickname = "";

    protected String payEventUrl = "";

    /**
     * Set from the mid of each successful login response; it stays empty until the first one
     * arrives.
     */
    protected String mSdkUserId = "";

    public void init(Activity pActivity, KJSONObject pSdkParamsJSON) {
        mActivity = pActivity;
        SGProxy.getInstance().registerActivityListener(this);
        this.isLandScape = SGProxy.getInstance().isLandscape();
        this.isServerNotifyDeliverGoods = SGProxy.getInstance().isServerNotifyDeliverGoods();
        this.isNeedLogin = SGProxy.getInstance().isNeedLogin();

        this.mOrderEventMrg = new OrderEventMrg(mActivity);
        if (TextUtils.isEmpty(urlNickname)) {
            urlNickname = DeviceUtil.getAppKey(mActivity);
        }
        // Derived only after urlNickname is settled, so a nickname a subclass set before init wins
        // over the app key.
        payEventUrl = OrderEventUtils.getOrderUrl(urlNickname);

    }

    /**
     * 初始化上报
    * */
    protected void  initDeviceActivation(final Activity context,final String sub_channel){
        try {
            LoginTask.newInstance().doRequestDeviceActivation(context, sub_channel, new IJsonObjectHttpListener() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    SGDebug.d("initDeviceActivation Response："+jsonObject.toString());
                    int code = jsonObject.optInt("code");
                    // 2000 is the success code checked by every response handler in this class;
                    // here the outcome is only logged and nothing is returned.
                    if (code == 2000) {
                        SGDebug.d("initDeviceActivation success " + sub_channel);
                    } else {
                        SGDebug.d("initDeviceActivation Error " + sub_channel);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        }catch (Exception e){
            // Catches exceptions from building or sending the request, so activation reporting
            // cannot throw into the caller.
            e.printStackTrace();
            SGDebug.e("initDeviceActivation Exception: "+e.getMessage());
        }
}

    /**
     * loginType, returnType and token go straight into the login request; extraInfo may be null
     * and is then left out of it.
     */
    protected void loginBoundRequest(Context context, String humeChannel, String loginType,
                                     String returnType,
                                     String token,
                                     KJSONObject extraInfo,
                                     final ISGLoginCallback pSGLoginCallback) {
        IJsonObjectHttpListener listener = new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject pJsonObject) {
                SGDebug.i("LoginTask-->" + pJsonObject);
                // These defaults describe a malformed response; they stay if pJsonObject is null,
                // and the callback then gets false with null data.
                boolean result = false;
                String message = "登录失败,服务端返回的参数异常";
                VoSGLoginData out = null;
                if (pJsonObject != null) {
                    try {
                        int code = pJsonObject.optInt("code");
                        if (code == 2000) {
                            out = new VoSGLoginData();
                            JSONObject data = pJsonObject.optJSONObject("data");
                            String mid = data.optString("mid");
                            // Stored before the callback fires, so mSdkUserId is already updated
                            // when the callback runs.
                            mSdkUserId = mid;
                            out.mid = mid;
                            out.token = data.optString("token");
                            out.username = data.optString("username");
                            out.pwd = data.optString("pwd");
                            out.cid = data.optString("cid");
                            out.cname = data.optString("cname");
                            out.chead = data.optString("chead");
                            out.retExtJSON = data.optJSONObject("ret_ext");
                            result = true;
                            SGDebug.d("LoginTask-->" + out);
                            message = "登录成功";
                        } else {
                            message = "登录失败,服务端返回code!=2000";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = "登录失败,解析服务端返回的参数异常";
                    }
                }
                // Reached on every response path, so the caller gets exactly one callback per
                // response, whatever the outcome.
                if (null != pSGLoginCallback) {
                    pSGLoginCallback.onCallback(result, out, message);
                }
            }

            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                SGDebug.print_w("LoginTask error-->" + pVolleyError);
                if (null != pSGLoginCallback) {
                    pSGLoginCallback.onCallback(false, null, "网络请求异常或所返回的数据不是JSON");
                }
                // The error is reported to analytics only while the device still has a connection,
                // so offline failures are not sent as server exceptions.
                if (null != pVolleyError) {
                    //网络请求失败
                    if (DeviceUtil.isNetWorkConnected(mActivity)) {//网络通畅

                        SGAgent.reportServerException(LoginTask.getUrlLogin(), pVolleyError.getMessage());
                    }
                }
            }
        };
        LoginTask.newInstance().doRequest(context,humeChannel,loginType, returnType,token, extraInfo, listener);
    }

    protected void setActivation(Activity context, final String type,final String ext,
                                 final String humeChannel) {
        // Uses the five-argument doRequest, which posts to the activation endpoint with type as
        // event_id and ext as the unsigned ext field.
        LoginTask.newInstance().doRequest(context,humeChannel,type, ext, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                SGDebug.d("轮询Response："+jsonObject.toString());
                int code = jsonObject.optInt("code");
                String codemsg = jsonObject.optString("codemsg");
                if (code == 2000) {
                    SGDebug.d("埋点上报成功："+type);
                }else{
                    SGDebug.d("埋点上报失败："+type);
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SGDebug.d("埋点上报失败："+volleyError.getMessage());

            }
        });
    }




}
