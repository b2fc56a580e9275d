package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.ExitRoomEvent;
import com.galleza.lovepiggy.RoomConnection;
import com.galleza.lovepiggy.set;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The room's exit (the share panel's exit item posts ExitRoomEvent) leaves the room on the long connection and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomLeaveTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void exitLeavesTheRoom() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"room-41\",\"live_type\":\"audiolive\",\"creator\":{\"id\":77}}}");
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        LocalApi.start(server, answers, 4103);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.gotoRoom(app, "room-41", new FromEntity());
        Intent[] started = new Intent[1];
        LocalApi.waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup().get();
        for (int i = 0; i < 50 && !"room-41".equals(ConnMessageRegistry.getRoomId()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("room-41", ConnMessageRegistry.getRoomId());
        assertTrue(RoomConnection.isInRoom());

        set.cancel().INotificationSideChannel(new ExitRoomEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertFalse(RoomConnection.isInRoom());
        assertEquals("", ConnMessageRegistry.getRoomId());
        assertTrue(activity.isFinishing());
    }
}
