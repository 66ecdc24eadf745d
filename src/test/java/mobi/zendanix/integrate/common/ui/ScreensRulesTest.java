/*
 * Tests the rules the message centre rests on. openPushTab opens the centre on its pushed tab and
 * waits for its two messages. Each test then drives the tabs and filter boxes or the delete-all
 * confirmation, or swipes rows with tap and drag, which dispatch raw MotionEvents to the list and
 * run pending work afterwards. A last test, apart from the centre, inflates four layouts and
 * checks that no two placeholder icons within one share a colour.
 */
package mobi.zendanix.integrate.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zendanix.overseas.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import smwl.message.NoticeMessageDialog;
import stub.server.GameServer;

/** Rules the message centre rests on: tabs, single-choice filters, delete confirmation, sliding rows. */
public class ScreensRulesTest extends ScreensCase {

    private NoticeMessageDialog openPushTab() throws Exception {
        NoticeMessageDialog dialog = openMessageCentre();
        click(dialog, R.id.tv_push_msg_notice);
        // Waiting for two items means the first push_msg answer has been applied before any test
        // starts.
        until(() -> list(dialog).getAdapter().getItemCount() == 2);
        return dialog;
    }

    private static boolean checked(NoticeMessageDialog dialog, int id) {
        return ((CheckBox) view(dialog, id)).isChecked();
    }

    @Test
    public void tabsSwapTheFilterBarAndFiltersActAsOneChoice() throws Exception {
        NoticeMessageDialog dialog = openPushTab();
        assertEquals(View.VISIBLE, view(dialog, R.id.lay_push_del_msg_notice).getVisibility());
        assertEquals(View.INVISIBLE, view(dialog, R.id.line_sys_msg_notice).getVisibility());
        click(dialog, R.id.cb_all_msg_notice);   // a second tap keeps it chosen, and reloads
        until(() -> backgroundIdle());   // that answer lands before the next filter's
        idle();
        assertTrue(checked(dialog, R.id.cb_all_msg_notice));
        click(dialog, R.id.cb_other_msg_notice);
        // Checking one filter unchecks the other two, so only one of all, game and other is on at
        // a time.
        assertTrue(checked(dialog, R.id.cb_other_msg_notice) && !checked(dialog, R.id.cb_all_msg_notice)
                && !checked(dialog, R.id.cb_game_msg_notice));
        // The other filter's answer holds one message.
        until(() -> list(dialog).getAdapter().getItemCount() == 1);

        click(dialog, R.id.tv_sys_msg_notice);
        // The system tab hides the filter and delete bar of the pushed tab and shows its own
        // underline.
        assertEquals(View.GONE, view(dialog, R.id.lay_push_del_msg_notice).getVisibility());
        assertEquals(View.VISIBLE, view(dialog, R.id.line_sys_msg_notice).getVisibility());
        assertEquals(2, list(dialog).getAdapter().getItemCount());
        // Notice rows hide the content text that pushed rows show.
        assertEquals(View.GONE, row(list(dialog), 0).findViewById(R.id.tv_content_notice_item).getVisibility());
    }

    @Test
    public void thePushTabStartsAtItsFirstPageAndALateAnswerStaysOffTheSystemTab() throws Exception {
        NoticeMessageDialog dialog = openPushTab();
        // Writes the private page field by reflection, as if the list had been paged on to page 3.
        field(NoticeMessageDialog.class, "page").set(dialog, 3);   // paged on to page 3
        view(dialog, R.id.tv_sys_msg_notice).performClick();
        view(dialog, R.id.tv_push_msg_notice).performClick();
        until(() -> list(dialog).getAdapter().getItemCount() == 2);
        // Returning to the pushed tab asks for page 1 again, not page 3.
        assertEquals("1", last("game_center/push_msg").getString("page"));

        view(dialog, R.id.tv_sys_msg_notice).performClick();   // before the next answer lands
        view(dialog, R.id.tv_push_msg_notice).performClick();
        view(dialog, R.id.tv_sys_msg_notice).performClick();
        until(() -> backgroundIdle());
        idle();
        // The system tab keeps its two notices although a push_msg answer arrived after the switch
        // back, so a late answer does not replace them.
        assertEquals(2, list(dialog).getAdapter().getItemCount());
        assertEquals("Welcome", text(row(list(dialog), 0), R.id.tv_name_notice_item));
        assertEquals(View.GONE, view(dialog, R.id.lay_push_del_msg_notice).getVisibility());
    }

    @Test
    public void deleteAllAsksFirstAndKeepsTheListOnCancelOrFailure() throws Exception {
        NoticeMessageDialog dialog = openPushTab();
        click(dialog, R.id.iv_del_all_msg_notice);
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        // Cancel closes the confirmation without a delete for this account; a delete stored by
        // another test may remain, hence the account check.
        click(confirm, R.id.tv_cancel_tips);
        assertFalse(confirm.isShowing());
        assertTrue(last("game_center/push_msg_delete") == null
                || !account.equals(last("game_center/push_msg_delete").optString("login_account")));

        // failNext makes the next delete fail with code 3002 and this message, which the dialog
        // shows as a toast.
        GameServer.failNext("game_center/push_msg_delete", 3002, "Try again later");
        click(dialog, R.id.tv_del_all_msg_notice);
        // getLatestDialog now returns the confirmation opened by the line before, and its confirm
        // button is clicked.
        click(view((MessageDialog) ShadowDialog.getLatestDialog(), R.id.tv_confirm_tips));
        until(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure both messages are still listed.
        assertEquals(2, list(dialog).getAdapter().getItemCount());
    }

    @Test
    public void aRowSlidesOpenPastHalfAndClosesOnAnotherTouch() throws Exception {
        NoticeMessageDialog dialog = openPushTab();
        RecyclerView list = list(dialog);
        View first = row(list, 0);
        // The delete button's width is the full slide distance: a row slid open has scrollX equal
        // to it.
        int menu = first.findViewById(R.id.tv_del_notice_item).getWidth();
        // Drags go through the vertical middle of the first row.
        int y = first.getTop() + first.getHeight() / 2;
        // Three quarters of the menu width, e.g. 75 px of a 100 px menu, is past half, so the row
        // snaps fully open to scrollX 100.
        drag(list, y, 400, menu * 3 / 4);
        assertEquals(menu, first.getScrollX());
        tap(list, row(list, 1).getTop() + 5);                // a touch on another row
        assertEquals(0, first.getScrollX());
        drag(list, y, 400, menu / 4);                      // not past half: snaps back
        assertEquals(0, first.getScrollX());

        click(dialog, R.id.tv_sys_msg_notice);        // notices do not slide
        View notice = row(list, 0);
        // Even a drag of the full menu width leaves a notice row in place.
        drag(list, notice.getTop() + 5, 400, menu);
        assertEquals(0, notice.getScrollX());
    }

    private static void tap(View v, int y) {
        // Both events share the down time t, and the up follows 10 ms later at the same point, x
        // 300.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 300, y, 0));
        idle();
    }

    /** Down, a move just past the touch slop, then a move by distance, and up. */
    private static void drag(View v, int y, int fromX, int distance) {
        // The first move lands one pixel past the touch slop left of fromX, so the drag is
        // recognised before the measured move; with fromX 400 and a slop of 8 it goes to 391, then
        // the second move goes to 391 minus distance.
        int start = fromX - ViewConfiguration.get(v.getContext()).getScaledTouchSlop() - 1;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, start, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, start - distance, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, start - distance, y, 0));
        // Pending work runs before the caller reads scrollX.
        idle();
    }

    @Test
    public void placeholderIconsOfOneScreenAreToldApart() {
        // Each layout is checked on its own, so a colour may repeat across layouts but not within
        // one.
        for (int layout : new int[]{R.layout.sm_base_dialog_layout, R.layout.sm_login_channel_layout,
                R.layout.sm_pay_channel_item, R.layout.sm_notice_message_layout}) {
            List<Integer> colours = new ArrayList<>();
            // With attach set to true, inflate returns the LinearLayout parent, so the walk starts
            // one level above the layout's root.
            collectIconColours(LayoutInflater.from(activity).inflate(layout, new LinearLayout(activity), true), colours);
            // A set smaller than the list means a colour repeats, and the message lists every
            // colour found.
            assertEquals(colours.toString(), colours.size(), new HashSet<>(colours).size());
        }
    }

    private static void collectIconColours(View view, List<Integer> colours) {
        // Only ImageViews whose drawable is a GradientDrawable count, and the default colour of
        // its fill is collected.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof GradientDrawable) {
            colours.add(((GradientDrawable) ((ImageView) view).getDrawable()).getColor().getDefaultColor());
        }
        // The ViewGroup check sits in the loop condition, so leaf views end the recursion, and the
        // walk goes depth first in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectIconColours(((ViewGroup) view).getChildAt(i), colours);
        }
    }
}
