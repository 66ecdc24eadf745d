package smwl.report;

import android.content.Context;

import mobi.zendanix.tj.SmTjSdk;

/**
 * SDK 页面和广告的统计上报，转给统计sdk（使用最近一次激活、初始化或登录时的 sdk 信息）。
 * 统计sdk还没有 sdk 信息时不上报（SmTjSdk.checkParams 记录日志）。
 */
public class OrderRequestBuilder {

    /**
     * 用户点击（登录页的登录方式）
     *
     * @param page     页面
     * @param label    点击类型，例如登录方式：1 Google，3 平台账号
     * @param inputId  统计事件没有此字段，不上报
     * @param ressType 统计事件没有此字段，不上报
     */
    public static void report(Context ctx, String page, int label, String inputId, String ressType) {
        SmTjSdk.tjUserClick(ctx, SmTjSdk.sdkInfo, page, label);
    }

    /**
     * 广告事件
     *
     * @param type 0 加载或展示失败，1 展示，2 点击，3 奖励，4 关闭，5 加载完成，6 开始加载，7 收益
     */
    public static void reportAdEvent(Context ctx, String adUnitId, String sceneId, int type, String msg,
                                     String adType, String content, String customData) {
        SmTjSdk.tjAd(ctx, SmTjSdk.sdkInfo, adUnitId, sceneId, type, msg, adType, content, customData);
    }
}
