/*
 * An order as the pay check reports it: the pay params, SDK and app order ids and price (fen).
 */
package com.cynevel.sdk.plugin.pay;

public class OrderInfos {

	private PayParams payParams;
	private String sdkOrderId;
	private String appOrderId;
	private String price;

	public PayParams getPayParams() {
		return payParams;
	}

	public void setPayParams(PayParams payParams) {
		this.payParams = payParams;
	}

	public String getSdkOrderId() {
		return sdkOrderId;
	}

	public void setSdkOrderId(String sdkOrderId) {
		this.sdkOrderId = sdkOrderId;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
