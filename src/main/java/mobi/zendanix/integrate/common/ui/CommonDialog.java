package mobi.zendanix.integrate.common.ui;

import android.content.Context;

/**
 * Dialog with the shared title bar whose subclasses build their content in setupContent. The
 * title bar's back and close buttons close it.
 */
public abstract class CommonDialog extends BaseDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
