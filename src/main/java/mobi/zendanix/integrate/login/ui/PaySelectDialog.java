/*
 * Pay-channel picker dialog. A row tap hands the channel id to the listener. The picked flag tells
 * the dismiss override whether a close was a pick or a cancel.
 */
package mobi.zendanix.integrate.login.ui;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.common.ui.CommonDialog;
import mobi.zendanix.integrate.pay.adapter.PayItemAdapter;

import smwl.ui.select.ChannelSelectListener;

/**
 * The web pay-channel picker: one row per channel. A pick gives the channel id to the listener;
 * closing without a pick tells the listener it was cancelled.
 */
public class PaySelectDialog extends CommonDialog {
    /**
     * Raw list of channel entries, passed as-is to PayItemAdapter.
     */
    private final List channels;
    private final ChannelSelectListener listener;
    /**
     * Set before dismissing on a pick, so dismiss does not also report a cancel.
     */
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
        RecyclerView rows = (RecyclerView) findChildView("lay_pay_channels");
        rows.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets its own copy of the list.
        rows.setAdapter(new PayItemAdapter(activity, new ArrayList(channels), channelId -> {
            // This order matters: without the flag first, dismiss would call onCancel before
            // onChannelSelected.
            picked = true;
            dismiss();
            listener.onChannelSelected(channelId);
        }));
    }

    @Override
    public void dismiss() {
        // Only a close of a dialog that was showing counts, so a second dismiss does not fire
        // onCancel again.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && !picked) {
            listener.onCancel();
        }
    }
}
