/*
 * Defines the request that creates a payment order for the Xiaomi pay channel. Params holds the
 * order, role, currency and price fields under their Gson keys. Results wraps a Data object
 * carrying the returned order_id and product_id. getUrl joins the pay host, the
 * payment/xiaomi/get_order_id path and an optional raw query string.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 获取小米支付订单
 */
public class XiaomiGetOrderIdApi extends BaseApi<XiaomiGetOrderIdApi.Params,XiaomiGetOrderIdApi.Results> {
	
	public static class Data {
		@SerializedName("order_id")
		public String orderId;
		@SerializedName("product_id")
		public String productId;
	}
	
	public static class Results extends BaseResult {
		public Data data;
	}
	
	public static class Params {
		@SerializedName("cp_order_id")
		public String cpOrderId;
		public int currency;
		@SerializedName("currency_code")
		public String currencyCode;
		@SerializedName("game_server_id")
		public String gameServerId;
		@SerializedName("login_account")
		public String loginAccount;
		@SerializedName("login_type")
		public int loginType;
		@SerializedName("payway_id")
		public int paywayId;
		@SerializedName("product_id")
		public String productId;
		@SerializedName("role_id")
		public String roleId;
		@SerializedName("role_name")
		public String roleName;
		@SerializedName("total_fee")
		public String totalFee;

	}
	
	public String urlParams = null;
	/**
	 * Replaces any earlier value rather than joining to it. For example, appendParams("a=1&b=2")
	 * makes getUrl return the path followed by "?a=1&b=2", and passing null restores the bare URL.
	 */
	public void appendParams(String params) {
		this.urlParams = params;
	}

	@Override
	protected String getUrl() {
		// The "?" is added here, so the stored text must not start with one; an empty string
		// leaves a trailing "?".
		if(urlParams != null) {
			return "https://pay.vendor.example/" + getUrlPath() + "?" + urlParams;
		}
		return "https://pay.vendor.example/" + getUrlPath();
	}

	@Override
	protected String getDesc() {
		return "获取小米支付订单";
	}

	@Override
	protected String getUrlPath() {
		return "payment/xiaomi/get_order_id";
	}

}
