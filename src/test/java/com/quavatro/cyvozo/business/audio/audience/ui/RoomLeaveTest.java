/*
 * Leaving an audio room is tested by two routes: an ExitRoomEvent on the event bus, and an
 * expired-session join reply whose dialog is confirmed. openRoom serves /live/info and an unlocked
 * /GetRoomPsw and routes through DMGT.gotoRoom. It builds the started activity with paused frames
 * and advances the main looper until ConnMessageRegistry reports the room as joined. Each test
 * then checks that RoomConnection is out of the room and that the activity is finishing.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.ExitRoomEvent;
import com.galleza.lovepiggy.LoginTrackModule;
import com.galleza.lovepiggy.RoomConnection;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The room's exit (the share panel's exit item posts ExitRoomEvent) or an expired session leaves the room on the long connection and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomLeaveTest {
    /**
     * Each test instance gets its own server, which tearDown stops.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /**
     * Returns only once the registry holds roomId and RoomConnection is in the room; otherwise the
     * assertions below fail the test.
     */
    private AudioRoomActivity openRoom(String roomId, int uid) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"" + roomId + "\",\"live_type\":\"audiolive\",\"creator\":{\"id\":77}}}");
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        LocalApi.start(server, answers, uid);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.gotoRoom(app, roomId, new FromEntity());
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the captured intent, and the null check keeps
        // later polls from taking another started activity.
        LocalApi.waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // With the choreographer paused, frame callbacks run only as the test advances the main
        // looper's clock.
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup().get();
        // The loop allows at most 50 steps of 20 ms, one second of looper time, and stops early
        // once the join shows.
        for (int i = 0; i < 50 && !roomId.equals(ConnMessageRegistry.getRoomId()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(roomId, ConnMessageRegistry.getRoomId());
        assertTrue(RoomConnection.isInRoom());
        return activity;
    }

    @Test
    public void exitLeavesTheRoom() throws Exception {
        AudioRoomActivity activity = openRoom("room-41", 4103);

        EventBusWrapper.getDefault().post(new ExitRoomEvent());
        // Fifty milliseconds of looper time lets posted work from the event handler run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertFalse(RoomConnection.isInRoom());
        // After leaving, the registry reports an empty room id, not null.
        assertEquals("", ConnMessageRegistry.getRoomId());
        assertTrue(activity.isFinishing());
    }

    /** A join reply with err -3 shows the session-expired dialog; its confirm starts the login page and leaves the room. */
    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The module is attached to the application before the room opens.
        new LoginTrackModule().onAppAttach(app);
        AudioRoomActivity activity = openRoom("room-42", 4104);

        // The message carries the open room's liveid, err -3 and the text the dialog must show.
        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"room-42\",\"b\":{\"ev\":\"c.jr\",\"err\":-3,\"c\":\"session gone\"}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The dialog is the latest one shown, so no other dialog may appear between the dispatch
        // and this read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("session gone", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        Intent next;
        boolean login = false;
        // Drains every started intent; the OR keeps login true if any of them targets
        // SelectLoginActivity, whatever their order.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            login |= SelectLoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(login);
        assertFalse(RoomConnection.isInRoom());
        assertTrue(activity.isFinishing());
    }
}
