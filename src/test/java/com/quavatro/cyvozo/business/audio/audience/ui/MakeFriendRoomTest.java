/*
 * Opens a club room through RoomSeatsTest.openClubRoom on a local server and waits until the
 * room's AudioRoomFragment reports isPopEnabled. One test then pushes a long-connection message
 * through ConnMessageRegistry and waits for the names to appear in the chat view. The other taps
 * the make-friend entry and checks which dialog is showing. Tear-down clears the dialog manager
 * before stopping the server.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.MakeFriendDialogManager;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendDesDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Make-friend in a club room: a match pushed on the long connection (blindDate.playMatchAnim) shows a chat
 * line for each matched pair; the make-friend entry opens the make-friend dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MakeFriendRoomTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        MakeFriendDialogManager.getInstance().clear(); // the room page is never closed here, so its dialogs go before its windows do
        LocalApi.stop(server);
    }

    /**
     * Passes an empty answers map, the room id and the numbers 4201 and 77 to openClubRoom.
     * findFirst().get() throws if the activity holds no AudioRoomFragment.
     */
    private AudioRoomActivity openRoom(String roomId) throws Exception {
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, new HashMap<>(), roomId, 4201, 77);
        AudioRoomFragment page = (AudioRoomFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioRoomFragment).findFirst().get();
        // Tests act only once the page reports isPopEnabled, so the message dispatch and the click
        // find a page that is ready.
        LocalApi.waitFor(page::isPopEnabled);
        return activity;
    }

    @Test
    public void pushedMatchShowsItsChatLine() throws Exception {
        AudioRoomActivity activity = openRoom("room-64");

        // The liveid matches the opened room. The message carries two matched pairs, Ann with Bo
        // and Cy with Di.
        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"room-64\",\"b\":{\"ev\":\"s.m\"},\"ms\":[{\"tp\":\"blindDate.playMatchAnim\","
                + "\"match\":[{\"level\":1,\"resourceId\":3,\"slot1\":2,\"slot2\":3,\"user1\":{\"id\":501,\"nick\":\"Ann\"},\"user2\":{\"id\":502,\"nick\":\"Bo\"}},"
                + "{\"level\":1,\"resourceId\":3,\"slot1\":4,\"slot2\":5,\"user1\":{\"id\":503,\"nick\":\"Cy\"},\"user2\":{\"id\":504,\"nick\":\"Di\"}}]}]}"));

        View chat = activity.findViewById(R.id.room_chatter_view);
        // Waits until the chat view shows names from both pairs: Ann and Bo from the first, Di
        // from the second.
        LocalApi.waitFor(() -> LocalApi.shows(chat, "Ann") && LocalApi.shows(chat, "Bo") && LocalApi.shows(chat, "Di"));
    }

    @Test
    public void makeFriendEntryOpensTheDialog() throws Exception {
        AudioRoomActivity activity = openRoom("room-65");
        View entry = activity.findViewById(R.id.activity_link);
        // The entry must be on screen before it is clicked.
        assertTrue(entry.isShown());

        entry.performClick();
        // Idling 50 ms of fake time lets the click's posted work run before the dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Uses the dialog's string as the failure message, so a wrong or missing dialog is named
        // in the report.
        assertTrue(String.valueOf(dialog), dialog instanceof MakeFriendDesDialog && dialog.isShowing());
    }
}
