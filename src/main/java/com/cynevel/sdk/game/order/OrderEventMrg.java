/*
 * Order events: gives each payment a new unique SDK order id, packs the order's fields, and posts
 * them with a status (0 created, 1 paid, 2 failed, 3 cancelled) to the platform, signed without a
 * key. The callback, if any, gets the platform's code and message and whether it answered 2000.
 */
package com.cynevel.sdk.game.order;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * packPayParams must run before packPayEventData, or the event's mid is the default "". Because
 * sendPayEvent copies the event map, the same map can be sent again with another status.
 */
public class OrderEventMrg {

    /** 订单号序号(同一进程内保证唯一) */
    private static final AtomicInteger sOrderSeq = new AtomicInteger();

    /**
     * One generator shared by all instances; it supplies the last four digits of each order id.
     */
    private static final Random sRandom = new Random();

    private Context mContext;

    /** SDK用户ID */
    private String mSdkUserId = "";

    /**
     * The context is used for the device fields in the event data and for the HTTP request.
     */
    public OrderEventMrg(Context pContext) {
        mContext = pContext;
    }

    /**
     * 生成新的SDK订单号, 并记下SDK用户ID
     */
    public void packPayParams(PayParams pPayParams, String pSdkUserId) {
        // Remembers the user id for the next packPayEventData call and overwrites any SDK order id
        // the params already had.
        mSdkUserId = pSdkUserId;
        pPayParams.setSdkOrderId(newSdkOrderId());
    }

    /**
     * 订单事件数据(status和sig由sendPayEvent加入)
     */
    public Map<String, String> packPayEventData(PayParams pPayParams, String pOpenId) {
        // A fresh HashMap on each call. Any getter that returns null puts a null value here, and
        // sendPayEvent copies it as it is.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", pPayParams.getSdkOrderId());
        map.put("game_order", pPayParams.getAppOrderId());
        map.put("price", pPayParams.getPrice());
        map.put("product_id", pPayParams.getProductId());
        map.put("product_name", pPayParams.getProductName());
        map.put("openid", pOpenId);
        map.put("mid", mSdkUserId);
        map.put("role_id", pPayParams.getUserId());
        map.put("pay_type", OrderEventUtils.getPayType());
        map.put("appkey", DeviceUtil.getAppKey(mContext));
        map.put("channel", DeviceUtil.getChannel(mContext));
        map.put("device_id", DeviceUtil.getNewDeviceId(mContext));
        map.put("notify_url", pPayParams.getPayNotifyUrl());
        return map;
    }

    /**
     * 上报订单事件
     */
    public void sendPayEvent(String pUrl, Map<String, String> pEventData, String pStatus,
                             final IOrderCallback pOrderCallback) {
        // Copies the entries so that adding status and sig does not change the caller's map.
        SGTreeMap params = new SGTreeMap();
        for (Map.Entry<String, String> entry : pEventData.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        params.put("status", pStatus);
        // sig is computed after status is put, so status is part of what it covers. A field put
        // after this line would not be.
        params.put("sig", MD5Utils.getMD5String(params));
        SGDebug.d("sendPayEvent status=" + pStatus + " url=" + pUrl);

        VolleyRequest.sendPostJsonObjectRequest(mContext, pUrl, params, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject pJsonObject) {
                // A null body gives code -1 and an empty message. Only code 2000 counts as
                // success; for example, an answer with code 4001 is passed on with false.
                int code = pJsonObject != null ? pJsonObject.optInt("code") : -1;
                String msg = pJsonObject != null ? pJsonObject.optString("msg") : "";
                if (pOrderCallback != null) {
                    pOrderCallback.onCallback(code, msg, code == 2000);
                }
            }

            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                SGDebug.print_w("sendPayEvent error-->" + pVolleyError);
                // Network or HTTP errors report code -1, the error's text as the message, and
                // false.
                if (pOrderCallback != null) {
                    pOrderCallback.onCallback(-1, String.valueOf(pVolleyError), false);
                }
            }
        });
    }

    /**
     * 时间戳 + 进程内序号 + 随机数, 纯数字
     */
    private static String newSdkOrderId() {
        // The counter is taken mod 1000 and padded to 3 digits, and the random number to 4. For
        // example, counter value 1001 gives "001" and random 42 gives "0042", so "0010042" is
        // appended to the millisecond time.
        int seq = sOrderSeq.incrementAndGet() % 1000;
        int rand = sRandom.nextInt(10000);
        return System.currentTimeMillis() + String.format(Locale.US, "%03d%04d", seq, rand);
    }
}
