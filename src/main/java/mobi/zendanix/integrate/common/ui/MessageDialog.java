/*
 * Confirmation dialog with a message, a confirm button and a cancel button, built from
 * sm_msg_tips_layout. setupContent shrinks it to the compact width, hides the title bar and hooks
 * both buttons to the shared click handler, which sends them to onOtherClick. Confirm runs the
 * listener and then dismisses the dialog; cancel only dismisses.
 */
package mobi.zendanix.integrate.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import smwl.util.ViewUtil;

/**
 * 带确认和取消按钮的弹窗，主要用于消息提示
 */

public class MessageDialog extends CommonDialog {

    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private View dividerLine;

    private OnConfirmListener listener;

    public MessageDialog(Context context) {
        super(context);
    }

    public void setCancelText(String text) {
        // The setters work only after setupContent has found the views; earlier calls are ignored,
        // and so is empty text here.
        if (cancelButton != null && !TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
    }

    @Override
    protected void setupContent() {
        applyCompactSize();
        hideTitleBar();

        confirmButton = (TextView) findChildView("tv_confirm_tips");
        cancelButton = (TextView) findChildView("tv_cancel_tips");
        messageView =  (TextView) findChildView("tv_msg_tips");
        dividerLine = findChildView("line_tips");

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ViewUtil.addClickEffect(confirmButton);
        ViewUtil.addClickEffect(cancelButton);
    }

    public void setCancelTextColor(String color) {
        if (cancelButton != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            cancelButton.setTextColor(Color.parseColor(color));
        }
    }

    public void setMessageText(String text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public void setConfirmTextColor(String color) {
        if (confirmButton != null) {
            confirmButton.setTextColor(Color.parseColor(color));
        }
    }

    public void resetButtonColors() {
        // Both views must exist; if either one is missing, neither color changes.
        if (cancelButton != null && confirmButton != null) {
            cancelButton.setTextColor(Color.parseColor("#5C5C5C"));
            confirmButton.setTextColor(Color.parseColor("#C0C0C0"));
        }
    }

    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        if (id == getIdRes("tv_confirm_tips")) {
            if (listener != null) {
                // The listener runs before dismiss, so the dialog is still showing while it runs;
                // with no listener, confirm just closes.
                listener.onConfirm();
            }

            dismiss();

        } else if (id == getIdRes("tv_cancel_tips")) {
            dismiss();
        }
    }

    @Override
    protected void onLeftClick() {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getLayoutName() {
        return "sm_msg_tips_layout";
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void setConfirmText(String text) {
        if (confirmButton != null && !TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
    }
}
