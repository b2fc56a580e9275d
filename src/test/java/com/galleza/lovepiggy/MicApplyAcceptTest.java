/*
 * Opens club room 1300 as a real AudioRoomActivity against a LocalApi serving the canned answers,
 * with frames paused until the room's link state request has finished. Room events are then fed
 * straight to ConnMessageRegistry, and the dialogs that the link button opens are clicked through.
 * Requests that the room would send are read back from RoomConnection's pending sessions by
 * reflection. Seat results are checked through ClubLinkService.getMicSlot. ClubLinkService,
 * ClubPermissionManager and the LocalApi are shared across tests, so tearDown resets all three.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.club.apply.dialog.GuestDialog;
import com.quavatro.cyvozo.business.audio.club.manage.dialog.ManageNewDialog;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import rx.Subscription;

/**
 * Mic link of a club room. The creator: the room's role message makes him its manager, the link
 * button opens the manage panel with the waiting users of App/api/live/link_list and the room's
 * online users (App/api/live/users) as its audience, accepting one
 * holds that user onto a seat in the room's channel (c.hhu), and the seat message that follows puts
 * the user on the seat. A guest: the link button opens the guest panel, its apply goes out (c.hla),
 * the room's answer starts the apply keep-alive (c.ask_lka), and the seat message that names him
 * puts the panel on the mic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MicApplyAcceptTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // These three outlive a single test, so each is released here before the next one opens
        // its room.
        ClubLinkService.getInstance().release();
        ClubPermissionManager.clear();
        LocalApi.stop(server);
    }

    /**
     * Wraps one message of type tp, with body's fields spliced in, in an s.m event for room 1300,
     * then runs 100 ms of main-looper time so the room handles it.
     */
    private static void roomMessage(String tp, String body) throws Exception {
        ConnMessageRegistry.dispatch(new JSONObject("{\"b\":{\"ev\":\"s.m\"},\"liveid\":\"1300\",\"ms\":[{\"tp\":\"" + tp + "\"," + body + "}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view of that id under root that takes clicks (the room's layout holds the id twice). */
    private static View clickable(View root, int id) {
        // Depth-first search: the root is checked before its children, children in order, and null
        // comes back when no view with the id has a click listener.
        if (root.getId() == id && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the view of that id only once root shows text, so a caller can wait for one user's
     * row.
     */
    private static View find(View root, int id, String text) {
        return LocalApi.shows(root, text) ? root.findViewById(id) : null;
    }

    /**
     * The room is an audio club with creator uid 78; the live model travels as live_info inside
     * the intent's bundle_extra, and uid's phone is marked bound beforehand.
     */
    private static AudioRoomActivity openRoom(int uid) throws Exception {
        ChatPermission.INSTANCE.setPhoneBound(uid, true);
        LiveModel live = new LiveModel();
        live.id = "1300";
        live.live_type = LiveModel.AUDIO_CLUB;
        live.creator = new UserModel();
        live.creator.id = 78;
        live.fromEntity = new FromEntity();
        live.fromEntity.setKey("test");
        Bundle extra = new Bundle();
        extra.putParcelable("live_info", new LiveParcelableParam(live));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity.class).putExtra("bundle_extra", extra);
        Object earlier = ClubLinkService.getInstance().getLinkManager(); // the service still holds an earlier test's link manager
        // Frames stay paused through setup and the wait below. Afterwards they run every 16 ms,
        // and one second of looper time lets the room settle.
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup().get();
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return linkStateAnswered(earlier);
        });
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The last request sent in the room's channel that has the field key. */
    private static JSONObject sent(String key) {
        // Walks RoomConnection's singleton, its pending field and that object's own pending
        // collection, and checks each session's data JSON. The last one holding key wins, so a
        // repeated request yields the newest. A failure message lists the whole collection.
        Object sent = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(RoomConnection.class, "getInstance"), "pending"), "pending");
        JSONObject found = null;
        for (Object session : (Collection<?>) sent) {
            JSONObject data = ReflectionHelpers.getField(session, "data");
            found = data.has(key) ? data : found;
        }
        assertNotNull(String.valueOf(sent), found);
        return found;
    }

    private static Map<String, String> answers() {
        Map<String, String> answers = new HashMap<>();
        // No link users or seats, one online user bob (id 12), and one waiting applicant ann (id
        // 11, slot 0).
        answers.put("/social/link/users", "{\"dm_error\":0,\"data\":{\"mker\":[],\"seats\":[]}}");
        answers.put("/live/users", "{\"dm_error\":0,\"users\":[{\"id\":12,\"nick\":\"bob\"}],\"total\":1}");
        answers.put("/live/link_list", "{\"dm_error\":0,\"data\":{\"list\":[{\"id\":11,\"nick\":\"ann\",\"slt\":0}]}}");
        return answers;
    }

    /** The new room's link state has been answered (its request done), so it cannot come after a room message and undo it. */
    public static boolean linkStateAnswered(Object earlierManager) {
        AudioLinkManager manager = ClubLinkService.getInstance().getLinkManager();
        // Finding the same manager as before the room opened means the new one is not in place
        // yet, which counts as not answered. Otherwise an unsubscribed state subscription marks
        // its request as finished.
        Subscription state = manager == earlierManager ? null : ReflectionHelpers.getField(manager, "stateSubscription");
        return state != null && state.isUnsubscribed();
    }

    @Test
    public void creatorAcceptsApplyAndUserTakesSeat() throws Exception {
        LocalApi.start(server, answers(), 78);
        AudioRoomActivity activity = openRoom(78);

        // Role 0 sent to uid 78, who is both the local user and the creator, makes him manager, so
        // the link button opens the manage panel.
        roomMessage("hl_role", "\"role\":0,\"to_uid\":78");
        clickable(activity.getWindow().getDecorView(), R.id.audio_room_user_link_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ManageNewDialog);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return find(list, R.id.btn_accept, "ann") != null;
        });
        // The last position holds bob from the online users; scrolling back to 0 brings ann's row
        // into view before her accept is clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(LocalApi.shows(list, "bob"));
        list.scrollToPosition(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LocalApi.shows(list.getChildAt(i), "ann")) {
                list.getChildAt(i).findViewById(R.id.btn_accept).performClick();
            }
        }
        JSONObject hold = sent("hold_uid");
        assertEquals(11, hold.getInt("hold_uid"));
        assertEquals("1300", hold.getString("liveid"));

        // Seat list version 2 puts ann (id 11) on slot 3.
        roomMessage("hl_users", "\"version\":2,\"link_users\":[{\"u\":{\"id\":11,\"nick\":\"ann\"},\"slt\":3,\"dis_slt\":3}]");
        LocalApi.waitFor(() -> ClubLinkService.getInstance().getMicSlot(11) == 3);
    }

    @Test
    public void guestAppliesWaitsAndGoesOnMic() throws Exception {
        // Uid 90 is not the creator, so the link button opens the guest panel.
        LocalApi.start(server, answers(), 90);
        AudioRoomActivity activity = openRoom(90);

        clickable(activity.getWindow().getDecorView(), R.id.audio_room_user_link_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof GuestDialog);
        View root = dialog.getWindow().getDecorView();
        root.findViewById(R.id.link_apply_btn).performClick();
        assertEquals(-1, sent("to_dis_slt").getInt("to_dis_slt"));

        // An error-free c.hla answer for room 1300; the request that follows, found by its
        // live_type field, is the apply keep-alive.
        ConnMessageRegistry.dispatch(new JSONObject("{\"b\":{\"ev\":\"c.hla\",\"err\":0},\"liveid\":\"1300\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1300", sent("live_type").getString("liveid"));

        // Seat list version 3 names uid 90 on slot 2 with a push address, which should move the
        // panel to its on-mic state.
        roomMessage("hl_users", "\"version\":3,\"link_users\":[{\"u\":{\"id\":90,\"nick\":\"me\"},\"slt\":2,\"dis_slt\":2,"
                + "\"pladr\":\"rtmp://push.local/live/90\"}]");
        LocalApi.waitFor(() -> ClubLinkService.getInstance().getMicSlot(90) == 2);
        assertTrue(LocalApi.shows(root, "上麦互动"));
    }
}
