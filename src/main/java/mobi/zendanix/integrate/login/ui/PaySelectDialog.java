package mobi.zendanix.integrate.login.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.pay.PayChannelInfo;
import mobi.zendanix.integrate.common.ui.CommonDialog;

import smwl.ui.select.ChannelSelectListener;
import smwl.util.ResourceUtil;

/**
 * The web pay-channel picker: one row per channel. A pick gives the channel id to the listener;
 * closing without a pick tells the listener it was cancelled.
 */
public class PaySelectDialog extends CommonDialog {
    private final List channels;
    private final ChannelSelectListener listener;
    private boolean picked;

    public PaySelectDialog(Activity activity, List channels, ChannelSelectListener listener) {
        super(activity);
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "sm_pay_select_layout";
    }

    @Override
    protected void setupContent() {
        setTitleText(getString("sm_pay_select_title"));
        LinearLayout rows = (LinearLayout) findChildView("lay_pay_channels");
        int height = ResourceUtil.dpToPx(activity, 48);
        for (Object item : channels) {
            PayChannelInfo channel = (PayChannelInfo) item;
            TextView row = new TextView(activity);
            row.setText(channel.label);
            row.setTag(channel);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOnClickListener(this);
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    @Override
    protected void onOtherClick(View v) {
        if (v.getTag() instanceof PayChannelInfo) {
            picked = true;
            dismiss();
            listener.onChannelSelected(((PayChannelInfo) v.getTag()).channelId);
        }
    }

    @Override
    protected void onLeftClick() {
        dismiss();
    }

    @Override
    protected void onRightClick() {
        dismiss();
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && !picked) {
            listener.onCancel();
        }
    }
}
