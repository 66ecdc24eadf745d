/*
 * Builds the Google sign-in options once, requesting an ID token for the configured client id plus
 * the email. init must run before getSignInOptions, which returns null until then.
 */
package smwl.util;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import mobi.zendanix.integrate.game.Conf;

/**
 * Google 登录配置：init 用 Conf 中的 client id 生成 GoogleSignInOptions，登录前调用。
 */
public class GoogleLoginHelper {
    private static GoogleSignInOptions signInOptions;

    public static void init() {
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Conf.googleClientId)
                .requestEmail()
                .build();
    }

    public static GoogleSignInOptions getSignInOptions() {
        return signInOptions;
    }
}
