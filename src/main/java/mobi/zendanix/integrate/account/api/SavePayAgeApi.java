/*
 * Saves the age range a player picked at payment time to the passport service, sent along with the
 * login account and session id. The URL is fixed: there is no query text hook here, unlike the
 * payment APIs.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 上报支付时年龄信息
 */

public class SavePayAgeApi extends BaseApi<SavePayAgeApi.Params,SavePayAgeApi.Results> {

    /**
     * This always returns the passport base address plus muser/save_pay_age_flag.
     */
    @Override
    protected String getUrl() {
        return "https://passport.service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "保存支付时玩家选择的年龄";
    }

    @Override
    protected String getUrlPath() {
        return "muser/save_pay_age_flag";
    }

    /**
     * All three fields are strings. The age range goes out as whatever flag text the caller sets.
     */
    public static class Params {

        /**
         * 登陆用户名
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 会话 id
         */
        @SerializedName("session_id")
        public String sessionId;

        /**
         * 用户支付时选择的年龄段标识
         */
        @SerializedName("pay_age_flag")
        public String payAgeFlag;
    }

    public static class Results extends BaseResult{
    }

}
