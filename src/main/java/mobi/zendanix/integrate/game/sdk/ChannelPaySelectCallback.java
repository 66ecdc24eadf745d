/*
 * Notified with the pay channel chosen for a payment.
 */
package mobi.zendanix.integrate.game.sdk;

import app.channelpay.PayChannel;

/**
 * 选定支付通道时回调；未对应任何通道的id会收到 null
 */
public interface ChannelPaySelectCallback {
    void onPayItemSelected(PayChannel channel);
}
