/*
 * Tests the message centre over the game server's fixed data: the notices tab lists two notices,
 * and opening one marks it read on the server and starts a page for its id. The pushed tab loads
 * messages per filter and deletes them one at a time or all at once after a confirmation. Each
 * filter change sends game_center/push_msg with its own event_type, and each delete sends
 * game_center/push_msg_delete, which the tests read back with last.
 */
package mobi.zendanix.integrate.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendanix.overseas.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import smwl.message.MessageManager;
import smwl.message.NoticeMessageDialog;

/** The message centre: system notices and pushed messages of the logged-in account. */
public class ScreensMessageCentreTest extends ScreensCase {

    @Test
    public void listsNoticesAndMarksAnOpenedOneRead() throws Exception {
        NoticeMessageDialog dialog = openMessageCentre();
        RecyclerView list = list(dialog);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Welcome", text(row(list, 0), R.id.tv_name_notice_item));
        // The view_point dot marks the notice as unread, and the red_msg_notice badge is shown
        // while the store's read state is 0.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.view_point).getVisibility());
        assertEquals(View.VISIBLE, view(dialog, R.id.red_msg_notice).getVisibility());

        click(row(list, 0));
        // A read request from another test may still be stored, so the wait also checks that it
        // carries this test's account.
        until(() -> last("game_center/read") != null && account.equals(last("game_center/read").optString("login_account")));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.view_point).getVisibility());
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The started page's url ends with the msg_id sent in the read request, so both effects of
        // the click refer to the same notice.
        assertTrue(page.getStringExtra("url").endsWith("/game_center/page?id=" + last("game_center/read").getString("msg_id")));
    }

    @Test
    public void pushedMessagesFilterDeleteAndDeleteAllAfterConfirm() throws Exception {
        NoticeMessageDialog dialog = openMessageCentre();
        RecyclerView list = list(dialog);
        click(dialog, R.id.tv_push_msg_notice);
        until(() -> list.getAdapter().getItemCount() == 2);
        // Opening the pushed tab asks for event_type 0, while the game filter below asks for 2.
        assertEquals("0", last("game_center/push_msg").getString("event_type"));
        assertEquals(View.GONE, view(dialog, R.id.red_msg_notice).getVisibility());
        assertEquals("A welcome gift has been sent to your mailbox.", text(row(list, 0), R.id.tv_content_notice_item));
        // The read state becomes 1 once the pushed tab has opened, matching the badge going away.
        until(() -> MessageManager.getInstance().getReadState() == 1);

        click(dialog, R.id.cb_game_msg_notice);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2", last("game_center/push_msg").getString("event_type"));
        assertEquals("Gift pack", text(row(list, 0), R.id.tv_name_notice_item));

        click(row(list, 0).findViewById(R.id.tv_del_notice_item));
        until(() -> list.getAdapter().getItemCount() == 0);
        // A single delete sends the message's non-empty id.
        assertTrue(last("game_center/push_msg_delete").getString("id").length() > 0);

        click(dialog, R.id.cb_all_msg_notice);   // the gift is gone on the server too
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Daily reward", text(row(list, 0), R.id.tv_name_notice_item));
        click(dialog, R.id.tv_del_all_msg_notice);
        // getLatestDialog returns the most recently shown dialog, which is the MessageDialog
        // confirmation opened by the delete-all button.
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete all of these messages?", text(confirm.getWindow().getDecorView(), R.id.tv_msg_tips));
        click(confirm, R.id.tv_confirm_tips);
        until(() -> list.getAdapter().getItemCount() == 0);
        // Deleting all sends an empty id, which tells it apart from the single delete above.
        assertEquals("", last("game_center/push_msg_delete").optString("id"));
        assertEquals(View.VISIBLE, view(dialog, R.id.tv_no_message_notice).getVisibility());
    }
}
