/*
 * Rejects any list item that is not a PayChannelInfo, null included, by throwing
 * IllegalArgumentException.
 */
package smwl.pay;

import app.pay.PayChannelInfo;

/**
 * 支付通道列表行的检查
 */
public class PayChannel {

    /**
     * 列表中的每一项必须是 PayChannelInfo
     */
    public static void check(Object item) {
        if (!(item instanceof PayChannelInfo)) {
            throw new IllegalArgumentException("not a pay channel: " + item);
        }
    }
}
