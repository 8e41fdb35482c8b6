/*
 * Platform server URLs used by the SDK's network checks.
 */
package com.cynevel.sdk.net;

import com.cynevel.sdk.game.channel.LoginTask;

public class NetConstants {

    /** 支付结果查询地址 */
    public static String getUrlPayCheck() {
        return LoginTask.URL + "/pay/check";
    }
}
