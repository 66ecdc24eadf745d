/*
 * Static front for statistics reports: each report method checks its context and sdk info, then
 * forwards the event to TjDispatcher. create passes the context to TjDispatcher.init along with
 * the inverse of isDebug. Activation, init and login also store their sdk info in the static
 * sdkInfo field. tjCrash falls back to that field when its own info has a package or game id of 0,
 * and the other report methods leave the field untouched.
 */
package mobi.zendanix.tj;

import android.content.Context;

import java.util.Map;

import mobi.zendanix.tj.bean.TjPaymentInfo;
import mobi.zendanix.tj.bean.TjSdkInfo;

import sdk.report.TjDispatcher;
import smst.util.SdkLog;

/**
 * 统计sdk入口类
 */
public class SmTjSdk {

    // 最近一次激活、初始化或登录时传入的sdk信息
    public static TjSdkInfo sdkInfo;

    // 校验上下文与sdk信息均不为空
    public static boolean checkParams(Context context, TjSdkInfo sdkInfo) {
        // Context is checked first, so when both arguments are null only the context message is
        // logged.
        boolean isParamsReady = false;
        if (null != context) {
            if (null != sdkInfo) {
                isParamsReady = true;
            } else {
                SdkLog.log("sdkInfo = null");
            }
        } else {
            SdkLog.log("context = null");
        }

        return isParamsReady;
    }

    /**
     * 创建统计sdk
     * @param context 上下文
     * @param isDebug 调试模式开关
     */
    public static void create(Context context, boolean isDebug) {
        if (null != context) {
            // A null context is ignored here without any log, unlike in checkParams.
            TjDispatcher.init(context, !isDebug);
        }
    }

    /**
     * 设置dns
     * @param dnsIp dns集合
     */
    public static void setDnsIp(Map<String, String> dnsIp) {
        if (null != dnsIp) {
            TjDispatcher.setDnsIp(dnsIp);
        }
    }

    /**
     * 激活
     */
    public static void tjActivate(Context context, TjSdkInfo sdkInfo) {
        if (checkParams(context, sdkInfo)) {
            // The field is assigned before the dispatcher call, so it already holds this info even
            // if the report throws.
            SmTjSdk.sdkInfo = sdkInfo;
            TjDispatcher.reportActivate(context, sdkInfo);
        }
    }

    /**
     * 登录
     */
    public static void tjLogin(Context context, TjSdkInfo sdkInfo, int loginResultCode) {
        if (checkParams(context, sdkInfo)) {
            SmTjSdk.sdkInfo = sdkInfo;
            TjDispatcher.reportLogin(context, sdkInfo, loginResultCode);
        }
    }

    /**
     * 初始化操作
     */
    public static void tjInit(Context context, TjSdkInfo sdkInfo) {
        if (checkParams(context, sdkInfo)) {
            SmTjSdk.sdkInfo = sdkInfo;
            TjDispatcher.reportStartApp(context, sdkInfo);
        }
    }

    /**
     * 注册接口
     */
    public static void tjRegister(Context context, TjSdkInfo sdkInfo) {
        if (checkParams(context, sdkInfo)) {
            // Unlike activation, init and login, registration does not update the saved sdkInfo.
            TjDispatcher.reportRegister(context, sdkInfo);
        }
    }

    /**
     * 广告
     */
    public static void tjAd(Context context, TjSdkInfo sdkInfo,
                            String adId, String adPlace,
                            int adPackageId, String adGameId,
                            String adGameVersion, String adExtraInfo,
                            String reserved1) {
        // Only context and sdkInfo are checked. The ad fields, null strings included, are
        // forwarded unchanged.
        if (checkParams(context, sdkInfo)) {
            TjDispatcher.reportAd(context, sdkInfo, adId, adPlace, adPackageId,
                    adGameId, adGameVersion, adExtraInfo, reserved1);
        }
    }

    /**
     * 推送接口
     */
    public static void tjPush(Context context, TjSdkInfo sdkInfo, int label, String pushId) {
        if (checkParams(context, sdkInfo)) {
            TjDispatcher.reportPush(context, sdkInfo, label, pushId);
        }
    }

    /**
     * 用户中心点击
     */
    public static void tjUserClick(Context context, TjSdkInfo sdkInfo,
                                   String userCenterId, int label) {
        if (checkParams(context, sdkInfo)) {
            TjDispatcher.reportUserClick(context, sdkInfo, userCenterId, label);
        }
    }

    /**
     * 崩溃
     */
    public static void tjCrash(Context context, TjSdkInfo sdkInfo,
                               int errorCode, String errorMsg) {
        if (checkParams(context, sdkInfo)) {
            if (sdkInfo.packageId == 0 || sdkInfo.gameId == 0) { // 包id或游戏id为0时使用最近保存的sdkInfo
                // Until an activate, init or login call has passed its checks, the saved field is
                // still null, and reportCrash receives that null.
                TjDispatcher.reportCrash(context, SmTjSdk.sdkInfo, errorCode, errorMsg);
            } else {
                TjDispatcher.reportCrash(context, sdkInfo, errorCode, errorMsg);
            }
        }
    }

    /**
     * 支付上报
     */
    @Deprecated
    public static void tjPayment(Context context, TjSdkInfo sdkInfo,
                                 TjPaymentInfo paymentInfo) {
        // paymentInfo is forwarded without a null check; only context and sdkInfo are checked.
        if (checkParams(context, sdkInfo)) {
            TjDispatcher.reportPayment(context, sdkInfo, paymentInfo);
        }
    }

}
