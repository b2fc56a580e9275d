/*
 * Drives the path to the room VIP dialogs in an AudioRoomActivity opened by
 * RoomSeatsTest.openClubRoom with canned answers and 77 for both ids. Both tests tap the more
 * button in the users bar, find and tap the room-settings entry in the latest dialog with the
 * recursive tap helper, then press the VIP entry button. The first test checks that the list
 * dialog shows both users from /room/vip/fetch_users. The second opens a user's edit, waits for
 * the config dialog to show its level and time texts, submits, and inspects the form sent to
 * /room/vip/set_user.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The owner opens the room settings from the more menu, then the VIP list, whose page shows both VIP users. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomVipListDialogRowsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void vipPageShowsTwoRows() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One level group (vip_lv 1, text gold) holds both users, so both rows come from a single
        // group.
        answers.put("/room/vip/fetch_users", "{\"dm_error\":0,\"data\":{\"list\":[{\"vip_lv\":1,\"vip_lv_text\":\"gold\",\"vip_users\":["
                + "{\"id\":501,\"nick\":\"vip one\"},{\"id\":502,\"nick\":\"vip two\"}]}]}}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-64", 77, 77);

        activity.findViewById(R.id.users_container).findViewById(R.id.img_more).performClick();
        // The condition is the tap itself: it holds only once a text view with the room-settings
        // string exists in the latest dialog and its clickable target's performClick reported a
        // listener call.
        LocalApi.waitFor(() -> tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.share_set_room)));
        // The settings page is not there right after the tap, so the VIP button is waited for
        // before it is clicked.
        LocalApi.waitFor(() -> activity.findViewById(R.id.btnRoomVipEnter) != null);
        activity.findViewById(R.id.btnRoomVipEnter).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof RoomVipListDialog);
        View page = vip.getWindow().getDecorView(); // the pager keeps its height in the dialog
        LocalApi.waitFor(() -> LocalApi.shows(page, "vip one") && LocalApi.shows(page, "vip two"));
    }

    /** A VIP user's edit opens the config with the user's level chosen; submit sets that level, past a level the config gives no text. */
    @Test
    public void editSubmitSetsTheShownLevel() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The single user sits in a level-3 group; submit is expected to send this level.
        answers.put("/room/vip/fetch_users", "{\"dm_error\":0,\"data\":{\"list\":[{\"vip_lv\":3,\"vip_lv_text\":\"gold\",\"vip_users\":["
                + "{\"id\":501,\"nick\":\"vip one\"}]}]}}");
        // Level 1 has no vip_lv_text, so level 3 sits behind an entry without text; the submit
        // must still send vip_lv=3 and not a value shifted by the untexted entry.
        answers.put("/room/vip/fetch_config", "{\"dm_error\":0,\"data\":{\"vip_lv_list\":[{\"vip_lv\":1},"
                + "{\"vip_lv\":2,\"vip_lv_text\":\"silver\"},{\"vip_lv\":3,\"vip_lv_text\":\"gold\"}],"
                + "\"vip_time_list\":[{\"vip_time\":30,\"vip_time_text\":\"30 days\"}]}}");
        answers.put("/room/vip/set_user", "{\"dm_error\":0}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-64", 77, 77);

        activity.findViewById(R.id.users_container).findViewById(R.id.img_more).performClick();
        LocalApi.waitFor(() -> tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.share_set_room)));
        LocalApi.waitFor(() -> activity.findViewById(R.id.btnRoomVipEnter) != null);
        activity.findViewById(R.id.btnRoomVipEnter).performClick();
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LocalApi.waitFor(() -> LocalApi.shows(page, "vip one"));
        // With one user in the list there is only one tvEdit row for findViewById to match.
        page.findViewById(R.id.tvEdit).performClick();
        Dialog config = ShadowDialog.getLatestDialog();
        assertTrue(config instanceof RoomVipConfigDialog);
        // gold is level 3's text and "30 days" is the only time entry, so both must be shown
        // before submit is pressed.
        LocalApi.waitFor(() -> LocalApi.shows(config.getWindow().getDecorView(), "gold")
                && LocalApi.shows(config.getWindow().getDecorView(), "30 days"));
        config.findViewById(R.id.tvSubmit).performClick();

        LocalApi.waitFor(() -> LocalApi.asked("/room/vip/set_user") != null);
        String sent = LocalApi.asked("/room/vip/set_user");
        // sent is the failure message, so a failing run prints the whole request; the level must
        // be 3 from the user's group and the uid 501.
        assertTrue(sent, sent.contains("vip_lv=3") && sent.contains("vip_uid=501"));
    }

    /** Taps the nearest clickable view around the text view that shows text; false when none shows it. */
    private static boolean tap(View v, String text) {
        // Matches the whole text exactly, so a label with extra characters is not taken.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            View target = v;
            // Climbs parents until a clickable view; if none is clickable it stops at the topmost
            // View, whose performClick returns false unless it has a click listener.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        // Depth-first in child order: the first matching text view is tapped and later ones are
        // left alone; for a view that is not a ViewGroup the loop does not run.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
