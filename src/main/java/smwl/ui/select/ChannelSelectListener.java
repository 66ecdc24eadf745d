/*
 * Callback with the chosen pay way id, or a cancel notice.
 */
package smwl.ui.select;

/**
 * 网页支付渠道选择结果
 */
public interface ChannelSelectListener {
    void onChannelSelected(int payWayId);

    void onCancel();
}
