/*
 * Connects the host SDK's channel layer to the channel API reached through API.getInstance(). init
 * reads the pay configuration. onCreate starts the channel API and registers the one callback
 * through which login, logout, exit and pay results come back. login either re-checks stored
 * channel credentials with the server or asks the channel to log in, and the channel's answer
 * loops back into the same check. pay fills in missing price and name, records an order event, and
 * (with server-side delivery, only once that request succeeds) builds the channel's pay request in
 * payStart. The callback finishes each flow using fields saved by the method that started it.
 */
package com.ixnora.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.game.channel.BaseChannelSdk;
import com.cynevel.sdk.game.channel.ISGLoginCallback;
import com.cynevel.sdk.game.channel.VoSGLoginData;
import com.cynevel.sdk.game.order.IOrderCallback;
import com.cynevel.sdk.game.order.OrderEventUtils;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.DeviceUtil;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.ixderia.sgsdkproject.sgtool.ToastUtil;
import com.wanzi.SDKCallBack;
import com.wanzi.advert.common.util.log.Log;
import com.wanzi.sdk.API;
import com.wanzi.sdk.model.ExtensionBean;
import com.wanzi.sdk.model.SDKUser;

import java.util.Map;

public class ChannelSdk extends BaseChannelSdk {
    @Override
    public void init(Activity pActivity, KJSONObject pSdkParamsJSON) {
        // The pay type reported with order events is the channel name read from the device, so it
        // is set before any order event is sent.
        OrderEventUtils.setPayType(DeviceUtil.getChannel(pActivity));
        // mVoPayParam must exist before pay runs, because pay falls back to it for a missing price
        // or product name.
        mVoPayParam = new VoPayParam(pSdkParamsJSON);
        urlNickname = mVoPayParam.getUrlNickname();
        super.init(pActivity, pSdkParamsJSON);
        // Marks the user proxy as having an exit dialog; exit() hands exiting to the channel API
        // and reports back through onExitResult.
        UserProxy.getInstance().setHasExitDialog(true);
    }

    /**
     * The custom params are kept in loginCustomParams because the result may come back later
     * through onLoginResult, which passes the same map on.
     */
    public void login(final Activity pActivity, final Map<String, String> customParams) {
        loginCustomParams = customParams;
        // A non-empty channelUserId means the channel already returned a user and no logout,
        // switch or failed check has cleared it since, so only the server check runs again and no
        // channel login UI appears. null and "" both count as logged out.
        if (!TextUtils.isEmpty(channelUserId)) {
            SGDebug.e("--渠道sdk是否登录成功 login--");
            loginCheck("YOUR_APP_ID", channelUserId, token, uid, loginCustomParams);
        } else {
            SGDebug.e("login----未登录，请求登录");
            API.getInstance().login(pActivity);
        }
    }

    /**
     * Sends the channel credentials to the server through loginBoundRequest. On success it builds
     * mUserInfos: mid becomes the user id, cname becomes both the user name and the nickname,
     * chead becomes the avatar, and cid is kept in sSdkOpenId for later pay events. If building
     * the JSON throws, the exception is printed and no callback runs.
     */
    private void loginCheck(String appid, String userid, String token, String uid, final Map<String, String>
            customParams) {

        try {
            KJSONObject postJSON = KJSONObject.createJsonObject();
            postJSON.put("userid", userid);
            postJSON.put("uid", uid);
            postJSON.put("token", token);
            postJSON.put("appid", appid);
            ISGLoginCallback loginCallback = new ISGLoginCallback() {
                @Override
                public void onCallback(boolean isLoginSucc, VoSGLoginData pVoSGLoginData, String msg) {
                    if (isLoginSucc) {
                        mUserInfos = new UserInfos();
                        if (pVoSGLoginData != null) {
                            mUserInfos.setUserId(pVoSGLoginData.mid);
                            mUserInfos.setToken(pVoSGLoginData.token);
                            mUserInfos.setUserName(pVoSGLoginData.cname);
                            mUserInfos.setNickName(pVoSGLoginData.cname);
                            mUserInfos.setAvatarUrl(pVoSGLoginData.chead);
                            sSdkOpenId = pVoSGLoginData.cid;
                        }
                        // The activation report is sent before the login success notification.
                        setActivation(mActivity, "9000", "", "");
                        SGProxy.getInstance().notifyLoginSuccess(mUserInfos, customParams);

                    } else {
                        // Clearing channelUserId makes the next login call show the channel login
                        // again instead of re-checking the rejected credentials; the game is told
                        // that this login failed.
                        channelUserId = "";
                        SGProxy.getInstance().notifyLoginFail(202, msg, customParams);
                    }
                }
            };
            loginBoundRequest(mActivity, "wanzi", "wanzi", "mid", token, postJSON, loginCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void logout(final Activity activity) {
        SGDebug.d("logout");

        API.getInstance().logout(activity);
    }

    private IExitListener exitListener;
    private Map<String, String> exitCustomParams;

    /**
     * The listener and params are stored because the channel reports the exit asynchronously
     * through onExitResult, which reads these fields. A later exit call replaces them.
     */
    public void exit(final Activity pActivity, final Map<String, String> customParams, final IExitListener
            pExitListener) {
        SGDebug.d(this, "exit");

        exitListener = pExitListener;
        exitCustomParams = customParams;
        // The channel's exit call is made on the UI thread.
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().exit(pActivity);
            }
        });
    }

    /**
     * These three fields hold the payment in progress so onPayResult can report to the right
     * callback. A second pay before the first result arrives overwrites them.
     */
    private PayParams currentPayParams;
    private IPayCallBack currentPayCallBack;
    private Map<String, String> currentPayEventParamsMap;

    public void pay(Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        // Without a channel user, the payment is not started and pPayCallBack is not called. A
        // login is triggered with null custom params, and the caller has to call pay again once
        // logged in.
        if (TextUtils.isEmpty(channelUserId)) {
            ToastUtil.showShort(mActivity, "请先登录!");
            login(mActivity, null);
            return;
        }
        currentPayParams = pPayParams;
        currentPayCallBack = pPayCallBack;

        String productId = pPayParams.getProductId();
        String payPrice = pPayParams.getPrice();
        // An empty price or "0" falls back to the configured price for the product. For example,
        // productId "p1" with price "" and payData {"p1":{"price":"600"}} sets the price to "600".
        // An unknown product also gives "0".
        if (TextUtils.isEmpty(payPrice) || "0".equals(payPrice)) {
            pPayParams.setPrice(mVoPayParam.getPayPrice(productId));
        }
        if (TextUtils.isEmpty(pPayParams.getProductName())) {
            pPayParams.setProductName(mVoPayParam.getPayProductName(productId));
        }

        // 支付回调地址
        pPayParams.setPayNotifyUrl(OrderEventUtils.getPayCallbackUrl(urlNickname));
        SGDebug.d("NotifyUrl = " + pPayParams.getPayNotifyUrl());
        // The order params are packed with mSdkUserId. The event data is built from sSdkOpenId,
        // which stays "" until a server login check succeeds.
        mOrderEventMrg.packPayParams(pPayParams, mSdkUserId);
        SGDebug.d("sdkopenid:" + sSdkOpenId);
        final Map<String, String> mPayEventParmsMap = mOrderEventMrg.packPayEventData(pPayParams, sSdkOpenId);
        // Status "0" records the order before the channel is asked to pay. onPayResult later sends
        // "1", "2" or "3" for the same map. When server-side delivery is enabled the channel
        // payment starts only if this request succeeded; otherwise it starts either way.
        mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "0", new IOrderCallback() {

            @Override
            public void onCallback(int pCode, String pMsg, boolean pNetRequestSucc) {
                // 服务器通知发货,需要判断是否成功
                if (pNetRequestSucc || !isServerNotifyDeliverGoods) {
                    SGProxy.getInstance().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            payStart(pPayParams, pPayCallBack, mPayEventParmsMap);
                        }
                    });
                } else {
                    // 下单请求失败
                    pPayCallBack.onFail(302, "支付下单失败", pPayParams);
                }
            }
        });

    }

    /**
     * Converts the stored params into the channel's pay request. The event map is saved here for
     * the final status event sent from onPayResult.
     */
    private void payStart(PayParams payParams, IPayCallBack pPayCallBack, Map<String, String> mPayEventParmsMap) {
        currentPayEventParamsMap = mPayEventParmsMap;

        String Price = payParams.getPrice();
        int p = 0;
        // The channel takes whole yuan. For example, a converted value of "6" gives p = 6, while a
        // price that is not a whole number of yuan ("6.5") fails the payment instead of charging 0.
        try {
            Price = AmountUtils.changeF2Y(Price);
            p = Integer.parseInt(Price);
        } catch (Exception e) {
            e.printStackTrace();
            pPayCallBack.onFail(302, "支付失败", payParams);
            mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "2", null);
            return;
        }

        try {
            com.wanzi.PayParams params = new com.wanzi.PayParams();
            params.setBuyNum(1);
            params.setCoinNum(100);
            // The SDK order id goes in the extension field, so the channel's payment carries the
            // host order id.
            params.setExtension(payParams.getSdkOrderId());
            params.setPrice(p);                             //用人民币购买时的价格
            params.setProductId(payParams.getProductId());  //道具ID
            params.setProductName(payParams.getProductName());  //道具名称
            params.setProductDesc(payParams.getProductDesc());  //道具描述

            // Role data comes from the extra Bundle under fixed keys; zoneId and zoneName are used
            // as the server id and name. A missing bundle or roleLevel, or one that is not a
            // number, throws; the catch below then fails the payment and its recorded order.
            Bundle mBundle = payParams.getExtraInfo();
            String roleId = mBundle.getString("roleId");
            String roleName = mBundle.getString("roleName");
            String roleLevel = mBundle.getString("roleLevel");
            String serverId = mBundle.getString("zoneId");
            String serverName = mBundle.getString("zoneName");
            String vip = mBundle.getString("vipLevel");

            //角色信息设置
            params.setRoleId(roleId);           //角色ID
            params.setRoleName(roleName);       //角色名称
            params.setRoleLevel(Integer.parseInt(roleLevel));     //角色等级
            params.setServerId(serverId);       //所在服ID
            params.setServerName(serverName);   //所在服名称
            // Concatenating with "" turns a missing vipLevel into the text "null" rather than a
            // null reference.
            params.setVip("" + vip);                  //VIP等级

            API.getInstance().pay(mActivity, params);
        } catch (Exception e) {
            SGDebug.e(e.getMessage());
            pPayCallBack.onFail(302, "支付失败", payParams);
            mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "2", null);
        }
    }

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);

        API.getInstance().onActivityResult(pRequestCode, pResultCode, pData);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press goes to the channel's exit flow, so the result reaches whichever exit
        // listener was last stored by exit(), if any.
        API.getInstance().exit(mActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration pNewConfig) {
        super.onConfigurationChanged(pNewConfig);

        API.getInstance().onConfigurationChanged(pNewConfig);
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState, final Activity activity) {
        super.onCreate(pSavedInstanceState, activity);
        // All channel results arrive through this callback, so this call must happen before login,
        // pay or exit results can be handled. Each method below writes or reads state shared with
        // login, pay and exit.
        API.getInstance().initSDK(activity, pSavedInstanceState, new SDKCallBack() {

            @Override
            public void onExtension(ExtensionBean extensionBean) {
            }

            @Override
            public void onInitResult(int result) {
                Log.i("init success" + API.getInstance().getChannel());
                // Device activation runs whatever init result code arrives.
                initDeviceActivation(activity, "");
            }

            @Override
            public void onLoginResult(SDKUser userInfo) {
                try {
                    if (userInfo != null) {
                        // The user id, uid and token are saved before the server check. A later
                        // login call can then skip the channel UI, and pay can see that a user is
                        // present.
                        channelUserId = userInfo.getUserID();
                        uid = userInfo.getUid();
                        token = userInfo.getToken();
                        SGDebug.i("登录成功：" + ",userInfoResult:" + userInfo.toString());
                        loginCheck("YOUR_APP_ID", channelUserId, token, uid, loginCustomParams);
                    } else {
                        SGDebug.e("登录失败");
                        // A null user is reported as a login failure with code 202 and the params
                        // from the last login call.
                        SGProxy.getInstance().notifyLoginFail(202, loginCustomParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogoutResult(int result) {
                Log.i("logout success = ");
                // Clearing channelUserId makes pay refuse and login show the channel UI again. The
                // logout is reported as successful whatever result code arrives.
                channelUserId = "";
                SGProxy.getInstance().notifyLogout(true);
            }

            @Override
            public void onExitResult(boolean result) {
                try {
                    if (exitListener != null) {
                        // The exit listener runs whatever boolean the channel reports. Nothing
                        // happens if exit() was never called, for example after a back press with
                        // no earlier exit request.
                        exitListener.onExit(exitCustomParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthentication(SDKUser sdkUser) {

            }

            @Override
            public void onPayResult(int result) {
                // Result 10 is reported as success with 301 and event status "1", 11 as failure
                // with 302 and "2", and 33 as cancel with 303 and "3". Any other code is ignored.
                // Exceptions from the callback or the event send are printed and swallowed.
                switch (result) {
                    case 10:  // 支付成功
                        SGDebug.d("支付成功");
                        try {
                            currentPayCallBack.onSuccess(301, "支付成功", currentPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, currentPayEventParamsMap, "1", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 11:  // 支付失败
                        SGDebug.e("支付失败");
                        try {
                            currentPayCallBack.onFail(302, "支付失败", currentPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, currentPayEventParamsMap, "2", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 33:  //支付取消
                        SGDebug.e("取消支付");
                        try {
                            currentPayCallBack.onFail(303, "取消支付", currentPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, currentPayEventParamsMap, "3", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SGDebug.d(this, "onDestroy");
        // Each lifecycle forward calls super first and then passes the same event to the channel
        // API, using mActivity where the API needs an activity.
        API.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        API.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onPause() {
        super.onPause();

        SGDebug.d(this, "onPause");
        API.getInstance().onPause(mActivity);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        API.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onRestart() {
        super.onRestart();

        API.getInstance().onRestart(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();

        SGDebug.d(this, "onResume");
        API.getInstance().onResume(mActivity);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        API.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        API.getInstance().onStart(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();

        API.getInstance().onStop(mActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        API.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Created eagerly and shared by UserPlugin and PayPlugin, so login state set through one is
     * seen by pay through the other.
     */
    private static final ChannelSdk instance = new ChannelSdk();

    public static ChannelSdk getInstance() {
        return instance;
    }

    /**
     * Copies the role fields from pExtraData into the channel's report and fills every field that
     * is not tracked with a fixed value: money "0", zero timestamps, empty guild and occupation
     * fields, and sex "MALE". The type number comes from submitExtraData.
     */
    public void setSubmit(UserExtraData pExtraData, int type) {
        com.wanzi.UserExtraData extraData = new com.wanzi.UserExtraData();
        Log.e("DataType = " + type);
        extraData.setDataType(type);                                       //数据类型
        extraData.setServerID("" + pExtraData.getZoneId());                           //角色所在服务器ID
        extraData.setServerName(pExtraData.getZoneName());                         //角色所在服务器名称
        extraData.setRoleName(pExtraData.getRoleName());                           //角色名
        extraData.setRoleLevel("" + pExtraData.getRoleLevel());                   //角色等级
        extraData.setRoleID(pExtraData.getRoleId());                           //角色ID
        extraData.setMoneyNum("0");                                //玩家拥有的游戏币数量
        extraData.setRoleCreateTime(0L);                         //角色创建时间戳
        extraData.setGuildId("");                                   //公会Id
        extraData.setGuildName("");                                 //公会名
        extraData.setGuildLevel("");                                //公会等级
        extraData.setGuildLeader("");                               //工会会长
        extraData.setPower(pExtraData.getPower());                                     //角色的战斗力
        extraData.setOccupationId("");                              //角色的职业ID
        extraData.setOccupationName("");                            //角色的职业名
        extraData.setSex("MALE");                                        //角色性别
        extraData.setVip(pExtraData.getVipLevel());                          //VIP等级
        extraData.setRoleGradeDesc("");                             //职业成长时代描述
        extraData.setRoleGradeUTime(0L);                            //职业等级更新时间戳
        extraData.setBalance("");                               //用户游戏币余额
        extraData.setTotalPayAmount("0");                  //用户累计充值
        extraData.setTotalOnlineTime(0L);                        //用户累积在线时长
        API.getInstance().reportUserInfo(mActivity, extraData);
        Log.d("roleInfo: " + extraData.toString());
    }

    /**
     * 上报游戏数据
     * createRole:创建角色
     * enterGame:进入游戏
     * selectServer:选择服务器
     * levelUp:等级提升
     **/
    private UserExtraData roleInfo;

    /**
     * Maps the event type to the channel's data type: selectServer to 1, createRole to 2,
     * enterGame to 3, levelUp to 4. A null argument returns at once; any other type string is
     * stored in roleInfo but not reported.
     */
    public void submitExtraData(UserExtraData pExtraData) {
        if (pExtraData == null) {
            return;
        }
        roleInfo = pExtraData;
        String type = pExtraData.getType();
        if ("createRole".equals(type)) {
            SGDebug.d("创建角色");
            //创建上报
            setSubmit(pExtraData, 2);
        } else if ("enterGame".equals(type)) {
            SGDebug.d("进入游戏");
            setSubmit(pExtraData, 3);
        } else if ("selectServer".equals(type)) {
            SGDebug.d("选择服务器");
            setSubmit(pExtraData, 1);
            // 选择服务器
        } else if ("levelUp".equals(type)) {// 等级提升
            SGDebug.d("等级提升");
            // 等级提升
            setSubmit(pExtraData, 4);
        }
    }

    // 支付参数封装
    private VoPayParam mVoPayParam;
    private String channelUserId;// 渠道返回用户ID
    private String uid;
    private String token;
    private UserInfos mUserInfos;
    private Map<String, String> loginCustomParams;

    /**
     * Clears channelUserId first, so login shows the channel login and the user can pick another
     * account instead of the current one being re-checked.
     */
    public void switchLogin(final Activity pActivity, Map<String, String> customParams) {
        SGDebug.e("--channelsdk switchLogin login--");
        channelUserId = "";
        login(pActivity, customParams);
    }

    /**
     * Public and "" until a successful server login check stores the returned cid. pay reads it
     * when building event data.
     */
    public String sSdkOpenId = "";
}
