package login.base;

import smwl.bean.LoginRequest;
import smwl.listener.LoginListener;

/**
 * One login route. The facade keeps the running handler (ChannelSdk.setLoginHandler) so that
 * logout and activity results reach it.
 */
public interface LoginHandler {
    void login(LoginRequest loginRequest, LoginListener loginListener);

    void logout();
}
