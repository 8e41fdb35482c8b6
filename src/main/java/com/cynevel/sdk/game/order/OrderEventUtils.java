/*
 * Order event helpers: the pay type reported with each event and the platform's order event and
 * pay notify URLs for an app nickname.
 */
package com.cynevel.sdk.game.order;

import com.cynevel.sdk.game.channel.LoginTask;

public class OrderEventUtils {

    private static String sPayType = "";

    public static void setPayType(String pPayType) {
        sPayType = pPayType;
    }

    public static String getPayType() {
        return sPayType;
    }

    /** 订单事件上报地址 */
    public static String getOrderUrl(String pNickname) {
        return LoginTask.URL + "/order/event/" + pNickname;
    }

    /** 支付回调地址 */
    public static String getPayCallbackUrl(String pNickname) {
        return LoginTask.URL + "/pay/notify/" + pNickname;
    }
}
