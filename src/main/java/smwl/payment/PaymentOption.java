/*
 * Holds one row's fixed icon and channel id, plus a mutable selection flag that starts false and
 * is changed through setSelected.
 */
package smwl.payment;

/**
 * 支付方式选择列表的一行：图标、支付通道 Id（payway_id）和是否选中。
 */
public class PaymentOption {
    private final int iconResId;
    private final int payChannel;
    private boolean selected;

    public PaymentOption(int iconResId, int payChannel) {
        this.iconResId = iconResId;
        this.payChannel = payChannel;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
