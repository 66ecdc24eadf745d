/*
 * Base for the screen tests: before each test it launches the game, waits for the game's first
 * message, then logs a freshly named platform account in through MgRegister, so every test starts
 * logged in with an account no earlier test used. Subclasses open the message centre with
 * openMessageCentre, then reach its list with list, its rows with row and their texts with text.
 * They compare what the screens did with the last request the game server received on a path, read
 * with last.
 */
package mobi.zendanix.integrate.common.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melraria.BridgeCase;
import com.zendanix.overseas.sdk.R;

import org.json.JSONObject;

import org.junit.Before;

import login.base.MgRegister;
import smwl.account.LoginTypeHelper;
import smwl.bean.LoginRequest;
import smwl.listener.LoginListener;
import smwl.message.MessageManager;
import smwl.message.NoticeMessageDialog;
import stub.server.GameServer;

/**
 * Starts the game and logs a new platform account in (each test has its own server messages).
 */
public abstract class ScreensCase extends BridgeCase {
    protected String account;

    @Before
    public void startGameAndLogin() throws Exception {
        launch();
        // Login starts only once message(1) is non-null.
        until(() -> message(1) != null);
        // System.nanoTime makes the name unique per run, for example "scr" followed by a value
        // such as 123456789, so the server sees a new account in each test.
        account = "scr" + System.nanoTime();
        LoginRequest request = new LoginRequest();
        request.loginType = 1;
        request.loginAccount = account;
        request.password = "secret12";
        // The listener's callbacks are empty; success is detected below by polling the stored
        // login account instead.
        new MgRegister(activity).login(request, new LoginListener() {
            public void loginSuccess() {
            }

            public void loginFail(int errorCode, String errorMessage) {
            }

            public void regSuccess() {
            }
        });
        // Login completes asynchronously, so the setup waits until LoginTypeHelper reports the new
        // account, and the assertEquals makes it fail if that account was never stored.
        until(() -> account.equals(LoginTypeHelper.getInstance().getLoginAccount(activity)));
        assertEquals(account, LoginTypeHelper.getInstance().getLoginAccount(activity));
    }

    /** Refreshes the message store (as after login) and opens the message centre on its notices tab. */
    protected NoticeMessageDialog openMessageCentre() throws Exception {
        MessageManager.getInstance().refresh(activity);
        // The dialog is built only after the store holds exactly two system messages with read
        // state 0; the tests rely on these two notices and on that unread state.
        until(() -> MessageManager.getInstance().getSystemMessages().size() == 2
                && MessageManager.getInstance().getReadState() == 0);
        NoticeMessageDialog dialog = new NoticeMessageDialog(activity);
        dialog.show();
        idle();
        return dialog;
    }

    protected static RecyclerView list(NoticeMessageDialog dialog) {
        return (RecyclerView) view(dialog, R.id.lv_message_notice);
    }

    protected static JSONObject last(String path) {
        return GameServer.lastRequest(path);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at a list position, after a layout pass. */
    protected static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // pass findViewHolderForAdapterPosition would return null and the itemView call would
        // throw; 480 by 800 leaves room for several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A position with no holder after layout, such as one past the adapter's count, throws
        // NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
