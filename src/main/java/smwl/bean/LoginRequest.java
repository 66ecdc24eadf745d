package smwl.bean;

/**
 * 登录请求
 */
public class LoginRequest {
    /** 登录方式：1 平台账号，2 游客，其它为第三方 */
    public int loginType;
    /** 账号（平台账号或邮箱） */
    public String loginAccount;
    public String password;
    /** 邮箱验证码 */
    public String emailCode;
}
