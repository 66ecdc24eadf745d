/*
 * Defines the request that reports a completed Xiaomi payment. Params carries the order ids,
 * package name, product id and purchase token under their Gson keys, and Results adds no fields.
 * getUrl targets the payment/xiaomi/notify path on the pay host, optionally followed by a raw
 * query string.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 小米支付回调
 */
public class XiaomiNotifyApi extends BaseApi<XiaomiNotifyApi.Params,XiaomiNotifyApi.Results> {
	
	public static class Results extends BaseResult {

	}
	
	public static class Params {
		@SerializedName("channel_order_id")
		public String channelOrderId;
		@SerializedName("login_account")
		public String loginAccount;
		@SerializedName("order_id")
		public String orderId;
		@SerializedName("package_name")
		public String packageName;
		@SerializedName("product_id")
		public String productId;
		@SerializedName("purchase_token")
		public String purchaseToken;

	}
	
	public String urlParams = null;
	/**
	 * Replaces, not extends, the stored query; getUrl adds the "?" itself, so pass text like
	 * "k=v", or pass null to drop the query.
	 */
	public void appendParams(String params) {
		this.urlParams = params;
	}

	@Override
	protected String getUrl() {
		if(urlParams != null) {
			return "https://pay.vendor.example/" + getUrlPath() + "?" + urlParams;
		}
		return "https://pay.vendor.example/" + getUrlPath();
	}

	@Override
	protected String getDesc() {
		return "小米支付回调";
	}

	@Override
	protected String getUrlPath() {
		return "payment/xiaomi/notify";
	}

}
