package com.melraria.core.base;

import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;

/**
 * The login and pay plugin, registered by PluginFactory as "login_pay".
 */
public interface IUserPay extends IComponent {

    void pay(PayParams params);

    void login(int arg);

    void logout(int arg);

    void onExitGame();

    void showUserCenter();

    void switchLogin();

    void extFunc(int funcId, String jsonData);

    void onEventData(int dataId, UserParams params);
}
