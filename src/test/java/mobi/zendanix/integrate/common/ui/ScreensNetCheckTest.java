/*
 * Tests the network check page from start to copy. Opened from the game activity, it shows the
 * account status at once and reports that exact text to Detect/report with position 1. After the
 * user approves a check, it fills the device and network sections and reports again with position
 * 2. Before the check the test replaces the hosts list with localhost only, and at the end the
 * copy button puts the status on the clipboard and shows a toast.
 */
package mobi.zendanix.integrate.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zendanix.overseas.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mobi.zendanix.integrate.account.ui.NetCheckActivity;
import stub.server.GameServer;

/** The network check page: account and app facts on open, device and network facts after a check. */
public class ScreensNetCheckTest extends ScreensCase {

    @Test
    public void showsTheFactsChecksAfterApprovalAndCopies() throws Exception {
        NetCheckActivity.start(activity);
        // Robolectric only records the intent that start sends, so the test builds the activity
        // from that intent itself.
        NetCheckActivity page = Robolectric.buildActivity(NetCheckActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        String status = text(root, R.id.apk_info_tv);
        // The expected text uses the full-width colons the page writes, and the message argument
        // prints the actual status if the check fails.
        assertTrue(status, status.contains("Current status：Platform account login\nAccount：" + account + "\n"));
        // The report must carry the status text exactly as displayed.
        until(() -> GameServer.lastRequest("Detect/report") != null
                && GameServer.lastRequest("Detect/report").getString("result").equals(status));
        assertEquals(1, GameServer.lastRequest("Detect/report").getInt("position"));

        // The hosts from Detect/config are all the stand-in's; ping only this machine.
        List<?> hosts = (List<?>) field(NetCheckActivity.class, "hosts").get(page);
        // The list is filled with more than one entry from Detect/config before it is replaced, so
        // the later load cannot refill it after the swap.
        until(() -> hosts.size() > 1);
        hosts.clear();
        ((List<Object>) hosts).add("localhost");

        click(root.findViewById(R.id.btn_check_net));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The check runs only after the positive button of the confirmation is pressed.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(root, R.id.device_info_tv).startsWith("Brand："));
        // Position 2 marks the report sent after the check, as position 1 marked the one sent on
        // open.
        until(() -> GameServer.lastRequest("Detect/report").getInt("position") == 2);
        String net = text(root, R.id.net_info_tv);
        assertTrue(net, net.contains("Network type：") && net.contains("ping localhost ...\n"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_net_info).getVisibility());

        click(root.findViewById(R.id.btn_copy_apk_info));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the same text as apk_info_tv on the clipboard.
        assertEquals(status, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }
}
