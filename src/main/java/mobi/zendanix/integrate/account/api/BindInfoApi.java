/*
 * Fetches which external accounts are bound to the current login. Params sends login_account and
 * session_id, and the reply's data object is parsed into Data. getUrl joins the passport host with
 * muser/bind_user_info from getUrlPath, and getDesc labels the call. Data's @SerializedName values
 * match the upper-case keys of the reply, so renaming a Java field is harmless but changing an
 * annotation stops that field from being filled.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class BindInfoApi extends BaseApi<BindInfoApi.Params, BindInfoApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "获取绑定信息";
    }

    @Override
    protected String getUrlPath() {
        return "muser/bind_user_info";
    }


    /**
     * Seven providers each get three fields here: the bound account, its display name and a reward
     * flag. Email has only an address and a reward flag, and MG has only a reward flag. Any key
     * the server leaves out keeps its Java default, so callers see null for an absent account or
     * name and false for an absent flag.
     */
    public static class Data {
        /**
         * 绑定Twitter账号
         */
        @SerializedName("TWITTER_ACCOUNT")
        public String twitterAccount;
        /**
         * 绑定Google账号
         */
        @SerializedName("GOOGLE_ACCOUNT")
        public String googleAccount;
        /**
         * 绑定Yahoo账号
         */
        @SerializedName("YAHOO_ACCOUNT")
        public String yahooAccount;
        /**
         * 是否领取过mg绑定奖励
         */
        @SerializedName("MG_BIND_REWARD")
        public boolean mgBindReward;
        /**
         * 绑定的邮箱
         */
        @SerializedName("EMAIL")
        public String email;
        /**
         * 绑定Naver账号
         */
        @SerializedName("NAVER_ACCOUNT")
        public String naverAccount;
        /**
         * 绑定Facebook账号
         */
        @SerializedName("FB_ACCOUNT")
        public String fbAccount;
        /**
         * 是否领取过Twitter绑定奖励
         */
        @SerializedName("TWITTER_BIND_REWARD")
        public boolean twitterBindReward;
        /**
         * Naver账号昵称
         */
        @SerializedName("NAVER_NAME")
        public String naverName;
        /**
         * Facebook账号昵称
         */
        @SerializedName("FB_NAME")
        public String fbName;
        /**
         * 是否领取过Line奖励
         */
        @SerializedName("LINE_BIND_REWARD")
        public boolean lineBindReward;
        /**
         * 是否领取过Facebook绑定奖励
         */
        @SerializedName("FB_BIND_REWARD")
        public boolean fbBindReward;
        /**
         * 绑定Line账号
         */
        @SerializedName("LINE_ACCOUNT")
        public String lineAccount;
        /**
         * 是否领取过Yahoo绑定奖励
         */
        @SerializedName("YAHOO_BIND_REWARD")
        public boolean yahooBindReward;
        /**
         * Line账号昵称
         */
        @SerializedName("LINE_NAME")
        public String lineName;
        /**
         * 绑定Huawei账号
         */
        @SerializedName("HUAWEI_ACCOUNT")
        public String huaweiAccount;
        /**
         * Twitter账号昵称
         */
        @SerializedName("TWITTER_NAME")
        public String twitterName;
        /**
         * Huawei账号昵称
         */
        @SerializedName("HUAWEI_NAME")
        public String huaweiName;
        /**
         * Google账号昵称
         */
        @SerializedName("GOOGLE_NAME")
        public String googleName;
        /**
         * 是否领取过Huawei绑定奖励
         */
        @SerializedName("HUAWEI_BIND_REWARD")
        public boolean huaweiBindReward;
        /**
         * 是否领取过Google绑定奖励
         */
        @SerializedName("GOOGLE_BIND_REWARD")
        public boolean googleBindReward;
        /**
         * Yahoo账号昵称
         */
        @SerializedName("YAHOO_NAME")
        public String yahooName;
        /**
         * 是否领取过Naver绑定奖励
         */
        @SerializedName("NAVER_BIND_REWARD")
        public boolean naverBindReward;
        /**
         * 是否领取过邮箱绑定奖励
         */
        @SerializedName("EMAIL_BIND_REWARD")
        public boolean emailBindReward;
    }

    /**
     * Params carries only the two identity fields, with none of the device or version fields that
     * BindAccountApi.Params sends.
     */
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
    }


    /**
     * data stays null when the reply has no data key, so check it before reading any binding
     * field.
     */
    public static class Results extends BaseResult {
        public BindInfoApi.Data data;
    }
}
