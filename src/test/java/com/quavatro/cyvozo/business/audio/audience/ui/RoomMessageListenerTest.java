/*
 * This test checks that a room page removes itself from RoomMessageManager's listeners once its
 * activity is destroyed. It joins room-61 through DMGT.gotoRoom and builds the activity with
 * paused frames. It finds, by reflection, the AudioRoomBaseFragment listener tied to that
 * activity, drives the activity through pause, stop and destroy, and checks that the same list no
 * longer holds it.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.LiveCommandSender;
import com.galleza.lovepiggy.RoomMessageManager;
import com.quavatro.cyvozo.business.audio.base.AudioRoomBaseFragment;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A closed room page stops hearing the room's public messages, so a re-entered room gets each message once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomMessageListenerTest {
    /**
     * Each test instance gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The room is left on the long connection before the server stops, so the joined state
        // does not outlast this test.
        LiveCommandSender.leaveRoom();
        LocalApi.stop(server);
    }

    @Test
    public void closedRoomPageLeavesTheMessageListeners() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"room-61\",\"live_type\":\"audiolive\",\"creator\":{\"id\":77}}}");
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        LocalApi.start(server, answers, 4106);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.gotoRoom(app, "room-61", new FromEntity());
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the first intent it captures.
        LocalApi.waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        ShadowChoreographer.setPaused(true);
        ActivityController<AudioRoomActivity> page = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup();
        // Advances looper time by at most 50 steps of 20 ms, stopping once the registry reports
        // room-61.
        for (int i = 0; i < 50 && !"room-61".equals(ConnMessageRegistry.getRoomId()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The list object is read once and checked again after destroy, so the later check sees
        // removals made on this same list.
        List<?> listeners = ReflectionHelpers.getField(RoomMessageManager.getInstance(), "listeners");
        Object roomPage = null;
        for (Object l : listeners) {
            // Matching on the fragment's activity picks this page's listener; if several match,
            // the last one is kept.
            if (l instanceof AudioRoomBaseFragment && ((AudioRoomBaseFragment) l).getActivity() == page.get()) {
                roomPage = l;
            }
        }
        assertNotNull(roomPage);

        // The lifecycle runs in order, and idle then runs any work the teardown posted to the main
        // looper before the check.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(listeners.contains(roomPage));
    }
}
