/*
 * Describes the request that verifies an account before it is deleted. Params lists the fields
 * sent; Gson's @SerializedName gives the snake_case keys, and unannotated fields use their own
 * names. The overrides give the base class a description and a URL made of the passport host plus
 * the muser/delete_verify path, and Results adds nothing to BaseResult.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class VerifyApi extends BaseApi<VerifyApi.Params,VerifyApi.Results> {
	
	public static class Results extends BaseResult {
		
	}
	
	public static class Params {
		@SerializedName("api_version")
		public String apiVersion;
		public String code;
		@SerializedName("email_code")
		public String emailCode;
		@SerializedName("login_account")
		public String loginAccount;
		public String openid;
		public String password;
		@SerializedName("session_id")
		public String sessionId;
		public String token;
		@SerializedName("token_secret")
		public String tokenSecret;
		public String username;
		@SerializedName("verify_type")
		public int verifyType;

	}

	@Override
	protected String getUrl() {
		return "https://passport.vendor.example/" + getUrlPath();
	}

	@Override
	protected String getDesc() {
		return "删除账号的认证";
	}

	@Override
	protected String getUrlPath() {
		return "muser/delete_verify";
	}

}
