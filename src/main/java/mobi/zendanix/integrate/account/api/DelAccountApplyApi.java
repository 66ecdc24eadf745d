/*
 * Submits an account deletion application to muser/delete_apply on the passport host. Params
 * identifies the session and carries the operation type and the account name the player typed.
 * Results returns data as LoginData.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

public class DelAccountApplyApi extends BaseApi<DelAccountApplyApi.Params, DelAccountApplyApi.Results> {
    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "删除账号申请";
    }

    @Override
    protected String getUrlPath() {
        return "muser/delete_apply";
    }


    public static class Params {
        /**
         * 用来登录的账号如email，uin，idfa等
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 会话ID
         */
        @SerializedName("session_id")
        public String sessionId;

        /**
         * 操作类型
         */
        public int type;

        /**
         * 玩家输入的账号名
         */
        public String username;


    }


    /**
     * Results reuses LoginData like the binding calls, so the reply's data object is parsed the
     * same way.
     */
    public static class Results extends BaseResult {
        public LoginData data;
    }
}
