/*
 * Polls the server after a payment until it reports a final result, then reports it once through
 * IPaySuperCallBack. check builds the signed request parameters once, shows an optional blocking
 * spinner, and posts the first request on a main-looper Handler. A timeout timer runs at the same
 * time. Each response or error either finishes the check or schedules another attempt through
 * delayRequest. Retries stop when the attempt limit or the timeout is reached. The count and
 * timeout flag are never reset, so each instance handles a single check.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.net.NetConstants;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.Map;

import org.json.JSONObject;

public class PayCheckMgr {
	/** 首次延时时间 */
	private static final int FIRST_DELAY = 200;
	
	/** 重复请求间隔时间 */
	private static final int DELAY_CHECK_TIME = 2000;
	
	/** 默认请求次数 */
	private static final int MAX_COUNT = 15;
	
	/** 默认超时时间, 30秒 */
	private static final int TIME_OUT = 30*1000;
	
	private Context mContext;
	private IPaySuperCallBack mPaySuperCallBack;
	private PayParams mPayParams;
	private Map<String, String> mRequestParams;
	private ProgressDialog progressDialog;
	
	/** 最大请求次数 */
	private int mMaxCheckCount = MAX_COUNT;
	
	/** 超时时间的毫秒数 */
	private int mTimeOutMillis = TIME_OUT;
	
	/** Handler对象 */
	private Handler mHandler = null;

	/**
	 * Number of delayRequest calls so far, including the first one; it is compared against
	 * mMaxCheckCount.
	 */
	private int count = 0;
	/**
	 * Once true, delayRequest schedules nothing more and onResponse ignores late replies.
	 */
	private boolean isTimeOut = false;
	
	/** 是否显示Dialog提示框 */
	private boolean isShowDialog = true;
	
	public PayCheckMgr(Context pContext, PayParams pPayParams, IPaySuperCallBack pPaySuperCallBack) {
		mContext = pContext;
		mPayParams = pPayParams;
		mPaySuperCallBack = pPaySuperCallBack;
	}

	/**
	 * Setters take effect only if called before check, because check and delayRequest read these
	 * values when they run.
	 */
	public void setMaxCheckCount(int pMaxCheckCount) {
		this.mMaxCheckCount = pMaxCheckCount;
	}
	
	public void setTimeOutMillis(int pTimeOutMillis) {
		this.mTimeOutMillis = pTimeOutMillis;
	}
	
	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	/**
	 * Returns silently, with no callback, if any constructor argument is null.
	 */
	public void check() {
		if (mContext == null || mPayParams == null || mPaySuperCallBack == null) {
			return;
		}
		
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Handler is bound to the main looper, so the request, retry and timeout
				// runnables all run on the main thread.
				mHandler = new Handler(Looper.getMainLooper());
				
				mRequestParams = getRequestParams();
				buildProgressDialog();
				// The first request is posted before the timeout timer, and the timeout is
				// measured from the start of the check rather than per request.
				delayRequest(FIRST_DELAY);
				
				if (mHandler != null) {
					mHandler.postDelayed(timeOutRunnable, mTimeOutMillis);
				}
			}
		});
	}

	private void buildProgressDialog() {
		if (isShowDialog) {
			SGProxy.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					}
					progressDialog.setMessage("正在查询结果,请稍后...");
					// The dialog cannot be cancelled, so the user waits until notifyCheckResult
					// dismisses it.
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			});
		}
	}
	
	private void cancelProgressDialog() {
		if (isShowDialog) {
			SGProxy.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Clearing the field makes buildProgressDialog create a fresh dialog next
						// time.
						progressDialog = null;
					}
				}
			});
		}
	}

	private Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			// The flag is set before notifying, so any retry or response already in flight is
			// dropped afterwards.
			isTimeOut = true;
			SGDebug.w(PayCheckMgr.this, "isTimeOut = true");
			notifyTimeOut();
		}
	};
	
	private void notifyTimeOut() {
		// There is no server reply at this point, so the order details are filled from the local
		// PayParams and reported with code -1.
		OrderInfos orderInfos = new OrderInfos();
		orderInfos.setPayParams(mPayParams);
		orderInfos.setSdkOrderId(mPayParams.getSdkOrderId());
		orderInfos.setAppOrderId(mPayParams.getAppOrderId());
		orderInfos.setPrice(mPayParams.getPrice());
		notifyCheckResult(false, -1, "请求超时", orderInfos);
	}
	
	private IJsonObjectHttpListener mJsonObjectHttpListener = new IJsonObjectHttpListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			SGDebug.w(PayCheckMgr.this, "request onResponse, VolleyError");
			// Network errors always lead to a retry. The server exception is reported only while
			// the device is online, so offline failures are not reported.
			delayRequest(DELAY_CHECK_TIME);

			if (error != null) {
				SGDebug.print_w("payCheck error >>>" + error.getMessage());
				if (DeviceUtil.isNetWorkConnected(mContext)) {
					SGAgent.reportServerException(NetConstants.getUrlPayCheck(), error.getMessage());
				}
			}
		}

		@Override
		public void onResponse(JSONObject response) {
			if (response != null && !isTimeOut) {  //超时后已回调失败，不再处理迟到的结果
				try {
					OrderInfos orderInfos = new OrderInfos();
					orderInfos.setPayParams(mPayParams);

					// optInt gives 0 for a missing code, which falls into the failure branch
					// below.
					int code = response.optInt("code");
					String msg = response.optString("msg");
					String orderid = response.optString("orderid");
					String gameOrder = response.optString("game_order");
					String price = response.optString("price");

					orderInfos.setSdkOrderId(orderid);
					orderInfos.setAppOrderId(gameOrder);
					orderInfos.setPrice(AmountUtils.changeY2F(price));

					// Only 2000 counts as success. 3010 means no result yet and triggers another
					// poll, and any other code ends the check as failed.
					if (code == 2000) {
						//服务器确认成功付款
						SGDebug.i(PayCheckMgr.this, "request onResponse,pay succeed, code = " + code);
						notifyCheckResult(true, code, msg, orderInfos);
					} else if(code == 3010) {
						//服务器未接收到回调
						SGDebug.d(PayCheckMgr.this, "request onResponse, pay no result, code = " + code);
						delayRequest(DELAY_CHECK_TIME);
					} else {
						//服务器记录已确认付款失败
						SGDebug.d(PayCheckMgr.this, "request onResponse, pay failed, code = " + code);
						notifyCheckResult(false, code, msg, orderInfos);
					}
				} catch (Exception e) {
					SGDebug.w(PayCheckMgr.this, "request onResponse, Exception = " + e.getMessage());
					delayRequest(DELAY_CHECK_TIME);
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * With the defaults, calls 1 to 15 post requests: the first after 200 ms, and the rest 2000 ms
	 * after each reply. The last request is posted about 200 + 14×2000 = 28,200 ms after start,
	 * not counting network time. Call 16 reports a timeout, unless the 30 s timer has already
	 * fired.
	 */
	private void delayRequest(long pDelayTime) {
		if (!isTimeOut) {  //没有超时才可以继续请求验证
			++count;
			if (count <= mMaxCheckCount) {
				SGDebug.v(this, "delayRequest, count = " + count);
				if (mHandler != null) {
					mHandler.postDelayed(handlerRunnable, pDelayTime);
				}
			} else {  //超过最大请求次数
				SGDebug.w(this, "delayRequest, timeOut = " + count);
				notifyTimeOut();
			}
		}
	}
	
	private Runnable handlerRunnable = new Runnable() {
		@Override
		public void run() {
			SGDebug.d(PayCheckMgr.this, "handlerRunnable start run...check request");
			VolleyRequest.sendPostJsonObjectRequest(mContext, NetConstants.getUrlPayCheck(),
				mRequestParams, mJsonObjectHttpListener);
		}
	};

	/**
	 * Removes the pending retry and timeout runnables so neither can produce a second callback,
	 * then dismisses the dialog and reports the result on the UI thread.
	 */
	private void notifyCheckResult(final boolean pIsSuc, final int pCode, final String pMsg, final OrderInfos pOrderInfos) {
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacks(handlerRunnable);
				mHandler.removeCallbacks(timeOutRunnable);
				
				cancelProgressDialog();
				
				if (mPaySuperCallBack != null) {
					mPaySuperCallBack.onServerCheckFinish(pIsSuc, pCode, pMsg, pOrderInfos);
				}
			}
		});
	}

	/**
	 * Built once in check and reused unchanged for every retry.
	 */
	private Map<String, String> getRequestParams() {
		SGTreeMap map = new SGTreeMap();
		map.put("orderid", mPayParams.getSdkOrderId());
		map.put("game_order", mPayParams.getAppOrderId());
		map.put("app_token", DeviceUtil.getAppToken(mContext));
		map.put("phone_token", DeviceUtil.getPhoneToken(mContext));
		// The signature is computed from the four entries before it is added, so it is not part of
		// its own input.
		String sig = MD5Utils.getMD5WithKey(map, "YOUR_SIGN_KEY");
		map.put("sig", sig);
		return map;
	}
}
