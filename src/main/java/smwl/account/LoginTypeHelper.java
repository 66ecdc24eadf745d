/*
 * Keeps the last successful login in memory and in the ZendaNix preferences file as JSON, so it
 * survives a restart; the login type is only read here, from the same file. setLoginInfo writes
 * the cache and storage together, getLoginInfo fills the cache lazily from storage on first use,
 * and every field getter goes through getLoginInfo.
 */
package smwl.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import mobi.zendanix.integrate.login.bean.LoginData;
import smwl.util.PrefStore;

/**
 * 当前登录状态：保存最近一次成功登录的 LoginData（持久化，重启后仍可 session 登录），
 * 登录方式读取 ZendaNix/last_login_type（由 login.base 写入）。
 */
public class LoginTypeHelper {
    private static final String SP_FILE = "ZendaNix";
    private static final String KEY_LOGIN_TYPE = "last_login_type";
    private static final String KEY_LOGIN_INFO = "login_info";

    private static final LoginTypeHelper INSTANCE = new LoginTypeHelper();
    /**
     * In-memory copy; null means either not loaded yet or logged out, and in both cases
     * getLoginInfo reads storage again.
     */
    private LoginData loginInfo;

    public static LoginTypeHelper getInstance() {
        return INSTANCE;
    }

    /** 登录成功后保存登录信息 */
    public synchronized void setLoginInfo(Context context, LoginData data) {
        loginInfo = data;
        // A null login is stored as "", which getLoginInfo treats as no login, so a clear also
        // holds after a restart.
        PrefStore.getInstance().putString(context, SP_FILE, KEY_LOGIN_INFO,
                data == null ? "" : new Gson().toJson(data));
    }

    /** 退出登录时清除登录信息 */
    public synchronized void clearLoginInfo(Context context) {
        setLoginInfo(context, null);
    }

    /** 最近一次登录的信息，没有登录过时为 null */
    public synchronized LoginData getLoginInfo(Context context) {
        // Storage is read only while the cache is empty; after a clear both are empty, so the
        // result stays null.
        if (loginInfo == null) {
            String json = PrefStore.getInstance().getString(context, SP_FILE, KEY_LOGIN_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                loginInfo = new Gson().fromJson(json, LoginData.class);
            }
        }
        return loginInfo;
    }

    /** 1 平台账号，2 游客，其它为第三方 */
    public int getLoginType(Context context) {
        // Returns 0 when the key was never written.
        return PrefStore.getInstance().getInt(context, SP_FILE, KEY_LOGIN_TYPE, 0);
    }

    public String getAccount(Context context) {
        return getLoginAccount(context);
    }

    public String getLoginAccount(Context context) {
        LoginData data = getLoginInfo(context);
        // A missing login and a missing field both give "", so callers need no null check.
        return data == null || data.loginAccount == null ? "" : data.loginAccount;
    }

    public String getLoginToken(Context context) {
        LoginData data = getLoginInfo(context);
        return data == null || data.token == null ? "" : data.token;
    }

    public String getUserToken(Context context) {
        return getLoginToken(context);
    }

    public String getLoginId(Context context) {
        LoginData data = getLoginInfo(context);
        return data == null || data.loginId == null ? "" : data.loginId;
    }

    public String getSessionId(Context context) {
        LoginData data = getLoginInfo(context);
        return data == null || data.sessionId == null ? "" : data.sessionId;
    }
}
