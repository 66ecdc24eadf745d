/*
 * Payment outcome. After server confirmation, ChannelSdk calls onPaySuccess and then onDeliver,
 * one after the other.
 */
package mobi.zendanix.integrate.game;

/**
 * 支付结果
 */
public interface GameSDKPaymentListener {
    void onPaySuccess();

    void onPayFailed(int code, String msg);

    void onPayCancel();

    /** 服务器确认订单后发货 */
    void onDeliver();
}
