/*
 * A payment channel: pay starts a purchase and reports its one outcome to the callback, and
 * release frees the channel's resources.
 */
package app.channelpay;

import android.app.Activity;

import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;

/**
 * 一种支付通道。pay 的结果在主线程经 callback 回调一次。
 */
public interface PayChannel {

    void pay(Activity activity, RoleInfo roleInfo, PayInfo payInfo, ChannelPayCallback callback);

    /**
     * 释放通道占用的资源（页面销毁时调用）
     */
    void release();
}
