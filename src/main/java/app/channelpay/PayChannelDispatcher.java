/*
 * Routes a payment to a pay channel according to the channel environment. In the Google
 * environment the factory's channel is paid through at once. In the web environment a dialog lists
 * the given channels, and the chosen payway id is mapped to a channel: 1 to the factory channel,
 * and 3 to 13, 15, 16, 123 and 125 each to their own class. On both paths selectCallback, if set,
 * hears of the chosen channel before its pay starts. payCallback then gets the channel's outcome,
 * a cancel, or a failure for an unmapped id. When neither environment applies, only a log line is
 * written.
 */
package app.channelpay;

import android.app.Activity;

import java.util.List;

import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;
import mobi.zendanix.integrate.game.sdk.ChannelPaySelectCallback;

import smwl.log.Logger;
import smwl.ui.select.ChannelSelectListener;
import smwl.util.ChannelEnv;
import smwl.util.ChannelSelectDialog;

public abstract class PayChannelDispatcher {

    public static void pay(final Activity activity, final RoleInfo roleInfo, final PayInfo payInfo, List channels, final ChannelPayCallback payCallback, final ChannelPaySelectCallback selectCallback) {
        // The Google check comes first, so it wins if both environment checks would hold.
        if (ChannelEnv.isGoogle()) { // 渠道是 GOOGLE
            final PayChannel payChannel = ChannelFactory.getChannel(activity);
            // selectCallback is optional here and in the web path.
            if (selectCallback != null) {
                selectCallback.onPayItemSelected(payChannel);
            }

            payChannel.pay(activity, roleInfo, payInfo, payCallback);

        } else if (ChannelEnv.isWeb()) { // WEB通道
            // pay returns once the dialog is shown; the listener runs later, when the user picks a
            // channel or cancels.
            ChannelSelectDialog.show(activity, channels, new ChannelSelectListener() {
                @Override
                public void onChannelSelected(int payWayId) {
                    Logger.log(" ", "onPayChannelSelected(" + payWayId + ")");
                    // 按所选的支付接口Id创建对应的支付通道
                    PayChannel payChannel;
                    // Ids without a case fall to default; for example 2, 14 or 124 give a null
                    // channel.
                    switch (payWayId) {
                        case 1:
                            payChannel = ChannelFactory.getChannel(activity);
                            break;
                        case 3:
                            payChannel = new PayWay3Channel();
                            break;
                        case 4:
                            payChannel = new PayWay4Channel();
                            break;
                        case 5:
                            payChannel = new PayWay5Channel();
                            break;
                        case 6:
                            payChannel = new PayWay6Channel();
                            break;
                        case 7:
                            payChannel = new PayWay7Channel();
                            break;
                        case 8:
                            payChannel = new PayWay8Channel();
                            break;
                        case 9:
                            payChannel = new PayWay9Channel();
                            break;
                        case 10:
                            payChannel = new PayWay10Channel();
                            break;
                        case 11:
                            payChannel = new PayWay11Channel();
                            break;
                        case 12:
                            payChannel = new PayWay12Channel();
                            break;
                        case 13:
                            payChannel = new PayWay13Channel();
                            break;
                        case 15:
                            payChannel = new PayWay15Channel();
                            break;
                        case 16:
                            payChannel = new PayWay16Channel();
                            break;
                        case 123:
                            payChannel = new PayWay123Channel();
                            break;
                        case 125:
                            payChannel = new PayWay125Channel();
                            break;
                        default:
                            payChannel = null;
                            break;
                    }
                    // This is called even when payChannel is null, so a select callback must
                    // accept null.
                    if (selectCallback != null) {
                        selectCallback.onPayItemSelected(payChannel);
                    }
                    // For an unmapped id no payment starts, and payCallback hears of the failure.
                    if (payChannel != null) {
                        payChannel.pay(activity, roleInfo, payInfo, payCallback);
                    } else {
                        // Code -1 matches the code BasePayChannel uses when building an order
                        // fails.
                        payCallback.onPayFailed(-1, "unsupported pay way " + payWayId);
                    }
                }

                @Override
                public void onCancel() {
                    // A cancel is reported only when a pay callback was supplied.
                    if (payCallback != null) {
                        payCallback.onPayCancel();
                    }
                }
            });
        } else { // 未配置渠道
            // No callback is invoked on this path, so the caller gets no result.
            Logger.log(" ", "channel is neither google nor web!");
        }
    }

    public static void openChannelSelector(final Activity activity) {
        // Only calls the factory; the channel it returns is not kept.
        ChannelFactory.getChannel(activity);
    }
}
