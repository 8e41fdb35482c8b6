/*
 * Result of the platform server's pay check (PayCheckMgr).
 */
package com.cynevel.sdk.plugin.pay;

public interface IPaySuperCallBack {

	void onServerCheckFinish(boolean pIsSuccess, int pCode, String pMsg, OrderInfos pOrderInfos);
}
