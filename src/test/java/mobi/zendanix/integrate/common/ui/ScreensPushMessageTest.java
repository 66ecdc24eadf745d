/*
 * Tests the popup notice dialog shown after login. popups fetches the account's items from
 * MessagePushApi, the test appends a second item without the repeat option, and the dialog pages
 * through the two, loading each item's url into its WebView. Ticking the show-again row sends
 * game_center/popup_setting for the current item, after which a new fetch returns no items.
 * Closing and reopening the dialog starts again at the first page.
 */
package mobi.zendanix.integrate.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;

import com.zendanix.overseas.sdk.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.push.api.MessagePushApi;
import smwl.callback.ApiCallback;
import smwl.message.PushMessageDialog;
import stub.server.GameServer;

/** The popup notices shown after login (MessagePushApi items), one page at a time. */
public class ScreensPushMessageTest extends ScreensCase {

    private List<MessagePushApi.Item> popups() throws Exception {
        // The anonymous callback can only add to an effectively final list, so the result goes
        // into this holder and the first delivery is returned.
        final List<List<MessagePushApi.Item>> got = new ArrayList<>();
        MessagePushApi.Params params = new MessagePushApi.Params();
        params.loginAccount = account;
        new MessagePushApi().request(activity, params, new ApiCallback<MessagePushApi.Params, MessagePushApi.Results>() {
            public void onSuccess(MessagePushApi.Results results) {
                got.add(results.data.items);
            }

            // Errors are not recorded, so a failed request leaves got empty.
            public void onError(int errorCode, String errorMsg) {
            }
        });
        until(() -> !got.isEmpty());
        return got.get(0);
    }

    private static String loaded(PushMessageDialog dialog) {
        // Robolectric's shadow records loadUrl calls instead of fetching pages, so this returns
        // the url last loaded into the dialog's WebView.
        return shadowOf((WebView) view(dialog, R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void pagesThroughTheNoticesAndStopsTheRepeat() throws Exception {
        List<MessagePushApi.Item> items = popups();
        // A new account has one popup on the server.
        assertEquals(1, items.size());
        MessagePushApi.Item second = new MessagePushApi.Item();   // a notice without the repeat option
        second.id = "2";
        second.url = "https://api.sdk-host.example/game_center/page?id=2";
        items.add(second);

        // setData gets the list with the added item, so the pager counts two pages.
        PushMessageDialog dialog = new PushMessageDialog(activity).setData(items, account);
        dialog.show();
        idle();
        assertEquals("Messages", text(dialog.getWindow().getDecorView(), R.id.tv_title_base));
        assertEquals("1/2", text(dialog.getWindow().getDecorView(), R.id.tv_page_push));
        // Compared by prefix, so anything the dialog appends to the item's url does not matter.
        assertTrue(loaded(dialog).startsWith(items.get(0).url));
        assertEquals(View.VISIBLE, view(dialog, R.id.lay_show_again).getVisibility());

        click(dialog, R.id.lay_show_again);
        // Once the box shows as checked, the popup_setting request must hold status 1 and the
        // first item's id.
        until(() -> ((CheckBox) view(dialog, R.id.cb_bind_tips)).isChecked());
        assertEquals(1, GameServer.lastRequest("game_center/popup_setting").getInt("status"));
        assertEquals(items.get(0).id, GameServer.lastRequest("game_center/popup_setting").getString("msg_id"));
        assertEquals(0, popups().size());   // not shown again after the next login

        click(dialog, R.id.tv_next_push);
        assertEquals("2/2", text(dialog.getWindow().getDecorView(), R.id.tv_page_push));
        assertTrue(loaded(dialog).startsWith(second.url));
        // The show-again row is hidden for the second item, which was built without the repeat
        // option.
        assertEquals(View.GONE, view(dialog, R.id.lay_show_again).getVisibility());
        // tv_befor_push steps back one page.
        click(dialog, R.id.tv_befor_push);
        assertEquals("1/2", text(dialog.getWindow().getDecorView(), R.id.tv_page_push));

        click(dialog, R.id.tv_next_push);
        click(dialog, R.id.iv_top_right_base);
        assertFalse(dialog.isShowing());
        dialog.show();   // reopened: back at the first notice, and paging from there
        assertEquals("1/2", text(dialog.getWindow().getDecorView(), R.id.tv_page_push));
        assertTrue(loaded(dialog).startsWith(items.get(0).url));
        click(dialog, R.id.tv_next_push);
        assertEquals("2/2", text(dialog.getWindow().getDecorView(), R.id.tv_page_push));
    }
}
