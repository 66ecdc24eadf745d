package smwl.listener;

/**
 * 一次登录的结果
 */
public interface LoginListener {
    void loginSuccess();

    void loginFail(int errorCode, String errorMessage);

    /** 新注册账号，先于 loginSuccess 回调 */
    void regSuccess();
}
