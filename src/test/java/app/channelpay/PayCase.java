package app.channelpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingSwitchForPayTests;
import com.melraria.helper.LuaHelper;
import com.zendanix.overseas.sdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import login.LoginCase;
import smwl.message.PushMessageDialog;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.login.ui.PaySelectDialog;
import stub.server.GameServer;

/** Started game, guest login, role r9 on server 7, and a payment listener that records what it hears. */
public abstract class PayCase extends LoginCase {
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void loginAndRole() throws Exception {
        field(ChannelFactory.class, "channel").set(null, null);
        BillingSwitchForPayTests.setPaid(false);
        click(openLoginPage(), R.id.tv_guest_bar);
        until(() -> count(3) == 1);
        until(() -> page(PushMessageDialog.class) != null);
        page(PushMessageDialog.class).dismiss();   // the player closes the popup notices
        LuaHelper.SubmitExtendData("{\"code\":3002,\"roleId\":\"r9\",\"roleName\":\"Hero\",\"serverId\":7}");
        GameMethod.getInstance().setGameSDKPaymentListener(new GameSDKPaymentListener() {
            public void onPaySuccess() { heard.add("success"); }
            public void onPayFailed(int code, String msg) { heard.add("failed:" + code); }
            public void onPayCancel() { heard.add("cancel"); }
            public void onDeliver() { heard.add("deliver"); }
        });
    }

    /** The game's LuaHelper.Pay for product gem_60 (0.99 USD). */
    protected static void pay(String serverId, String cpOrderId) {
        LuaHelper.Pay("{\"serverId\":\"" + serverId + "\",\"orderId\":\"" + cpOrderId
                + "\",\"amount\":0.99,\"currency\":\"USD\",\"waresid\":\"gem_60\"}");
        idle();
    }

    /** Pays, then picks the row of this payway id in the picker. */
    protected void payAndPick(String cpOrderId, int payWayId) {
        pay("7", cpOrderId);
        ViewGroup rows = (ViewGroup) view(page(PaySelectDialog.class), R.id.lay_pay_channels);
        assertEquals(Conf.payChannels.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Conf.payChannels.get(i).channelId == payWayId) {
                rows.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** The last order body on this path if it carries this cp order id, else null. */
    protected static JSONObject order(String path, String cpOrderId) {
        JSONObject body = GameServer.lastRequest(path);
        return body != null && cpOrderId.equals(body.optString("cp_order_id")) ? body : null;
    }

    /** The showing pay page's dialog, or null. */
    protected static Dialog payDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView()) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The WebView of the showing pay page, or null. */
    protected static WebView payPage() {
        Dialog dialog = payDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView());
    }

    /** The pay page is a plain WebView (the popup notices after login show a GameWebView). */
    private static WebView find(View v) {
        if (v.getClass() == WebView.class) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    protected static String loadedUrl(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }
}
