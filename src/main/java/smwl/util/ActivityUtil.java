/*
 * Switches the activity's resource locale to the SDK language, and does nothing when none is set.
 */
package smwl.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import mobi.zendanix.integrate.game.Conf;

/**
 * 弹窗创建前准备宿主 Activity：按 SDK 语言（Conf.localeLanguage）设置资源语言。
 */
public class ActivityUtil {

    public static void prepare(Activity a) {
        if (a == null || TextUtils.isEmpty(Conf.localeLanguage)) {
            return;
        }
        // Underscores become hyphens so that tags such as "zh_TW" parse as "zh-TW".
        Locale locale = Locale.forLanguageTag(Conf.localeLanguage.replace('_', '-'));
        Resources resources = a.getResources();
        Configuration config = resources.getConfiguration();
        // Skips the update when the first locale already matches.
        if (locale.equals(config.getLocales().get(0))) {
            return;
        }
        config.setLocale(locale);
        // Updates the activity's Resources in place, so resources loaded afterwards use the new
        // language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
