/*
 * Gson target for the login info returned by the login, register and bind calls. Most keys are
 * accepted in snake_case or in a camelCase alternate.
 */
package mobi.zendanix.integrate.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录、注册、绑定接口返回的登录信息（LoginTypeHelper 保存）
 */
public class LoginData {
    /** "1" 表示本次登录新建了账号 */
    @SerializedName(value = "is_reg", alternate = {"isReg"})
    public String isReg;
    @SerializedName(value = "login_account", alternate = {"loginAccount"})
    public String loginAccount;
    @SerializedName(value = "session_id", alternate = {"sessionId"})
    public String sessionId;
    /** 1 平台账号，2 游客，其它为第三方 */
    @SerializedName(value = "login_type", alternate = {"loginType"})
    public int loginType;
    /**
     * username, token and channel have no annotation, so their JSON keys must match the field
     * names exactly.
     */
    public String username;
    public String token;
    /**
     * This field is also filled from a plain "uid" key.
     */
    @SerializedName(value = "login_id", alternate = {"loginId", "uid"})
    public String loginId;
    @SerializedName(value = "phone_type", alternate = {"phoneType"})
    public String phoneType;
    public String channel;
}
