/*
 * Result of an order event request: the platform's code and message, and whether it answered 2000.
 */
package com.cynevel.sdk.game.order;

public interface IOrderCallback {

    void onCallback(int pCode, String pMsg, boolean pNetRequestSucc);
}
