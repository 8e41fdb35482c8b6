/*
 * The game's pay result callback.
 */
package com.cynevel.sdk.plugin.pay;

public interface IPayCallBack {

	void onSuccess(int pCode, String pMsg, PayParams pPayParams);

	void onFail(int pCode, String pMsg, PayParams pPayParams);
}
