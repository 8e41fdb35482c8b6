/*
 * Reads channel settings from the SDK params JSON. App id and key come from the "channel" object,
 * or from a second object when that one is absent. Per-product price and name come from the
 * "payData" object keyed by product id, and urlNickname is read from the top level. Each getter
 * returns a default ("" or "0") instead of failing when the JSON or an entry is missing.
 */
package com.ixnora.bridge;

import com.cynevel.sdk.utils.json.KJSONObject;

/**
 * @ClassName: VoPayParam
 * @Description: 获取参数
 */
public class VoPayParam {
    private KJSONObject mSdkParamsJSON;
    private KJSONObject mPayDataJSON;

    public VoPayParam(KJSONObject pSdkParamsJSON) {
        mSdkParamsJSON = pSdkParamsJSON;
        if (mSdkParamsJSON != null) {
            // payData is looked up once here. If it is absent, every price lookup returns "0" and
            // every name lookup returns "".
            mPayDataJSON = mSdkParamsJSON.getJSONObject("payData");
        }
    }

    /**
     * @Description:初始化信息
     */
    public String getAppId() {
        if (mSdkParamsJSON != null) {
            KJSONObject json = mSdkParamsJSON.getJSONObject("channel");
            if (null == json) {
                // The second key is read only when "channel" is absent.
                json = mSdkParamsJSON.getJSONObject("pmqyjyjtmb");
            }
            if (json != null) {
                return json.getString("appId");
            }
        }
        return "";
    }

    public String getAppKey() {
        if (mSdkParamsJSON != null) {
            KJSONObject json = mSdkParamsJSON.getJSONObject("channel");
            if (null == json) {
                json = mSdkParamsJSON.getJSONObject("pmqyjyjtmb");
            }
            if (json != null) {
                return json.getString("appKey");
            }
        }
        return "";
    }

    /**
     * @Description:支付信息
     */
    public String getPayPrice(String pProductId) {
        // For example, payData {"p1":{"price":"600"}} gives "600" for "p1", "0" for "p2", and "0"
        // for "p1" if it has no price field.
        String price = "0";
        if (mPayDataJSON != null) {
            KJSONObject json = mPayDataJSON.getJSONObject(pProductId);
            if (json != null) {
                price = json.getString("price", "0");
            }
        }
        return price;
    }

    /**
     * @Description:支付信息
     */
    public String getPayProductName(String pProductId) {
        String productName = "";
        if (mPayDataJSON != null) {
            KJSONObject json = mPayDataJSON.getJSONObject(pProductId);
            if (json != null) {
                productName = json.getString("name", "");
            }
        }
        return productName;
    }


    public String getUrlNickname() {
        // optString is used, so a missing key gives optString's default instead of throwing.
        return mSdkParamsJSON != null ? mSdkParamsJSON.optString("urlNickname") : "";
    }
}
