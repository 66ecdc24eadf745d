/*
 * The pay dispatcher reports each payment's outcome through this callback, and ChannelSdk maps it
 * onto the game's payment listener.
 */
package mobi.zendanix.integrate.game.sdk;

/**
 * 支付通道的结果，每笔支付回调一次
 */
public interface ChannelPayCallback {
    /** 服务器已确认订单：平台订单号和所付订单的支付方式 id */
    void onPaySuccess(String orderId, int payWayId);

    void onPayFailed(int code, String msg);

    void onPayCancel();
}
