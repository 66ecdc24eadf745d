package mobi.zendanix.integrate.game.sdk;

/**
 * 支付通道的结果，每笔支付回调一次
 */
public interface ChannelPayCallback {
    /** 服务器已确认订单 */
    void onPaySuccess();

    void onPayFailed(int code, String msg);

    void onPayCancel();
}
