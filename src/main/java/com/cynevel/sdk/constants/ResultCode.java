/*
 * Result codes the SDK reports to the game, and their texts.
 */
package com.cynevel.sdk.constants;

public class ResultCode {

	/** 登录失败 */
	private static final int LOGIN_FAIL = 202;
	/** 支付成功 */
	private static final int PAY_SUCCESS = 301;
	/** 支付失败 */
	private static final int PAY_FAIL = 302;
	/** 支付取消 */
	private static final int PAY_CANCEL = 303;

	public static String getMessage(int pCode) {
		switch (pCode) {
			case LOGIN_FAIL:
				return "登录失败";
			case PAY_SUCCESS:
				return "支付成功";
			case PAY_FAIL:
				return "支付失败";
			case PAY_CANCEL:
				return "支付取消";
			default:
				return "未知错误";
		}
	}
}
