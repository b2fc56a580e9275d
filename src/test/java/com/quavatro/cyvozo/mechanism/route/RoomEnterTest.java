/*
 * Enters room room-9 through DMGT.gotoRoom against a mock server that answers config, room info
 * and lock queries, and records every path with its id parameter. It first waits for the
 * AudioRoomActivity start intent and checks the room info it carries. It then builds that activity
 * from the same intent, with the choreographer paused. The clock is moved in small steps until the
 * room view exists and RoomConnection reports the room entered. The image library is set up and
 * the application handed over before gotoRoom runs.
 */
package com.quavatro.cyvozo.mechanism.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.RoomConnection;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CopyOnWriteArrayList;
import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Entering a room by id: DMGT asks App/api/live/info for the room, checks its lock and opens
 * AudioRoomActivity, whose room fragment comes up and enters the room on the long connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomEnterTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * CopyOnWriteArrayList because the dispatcher appends from the mock server's threads while the
     * test thread reads the list for its failure messages.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Stops domain refreshing, shuts the server, clears the local-ips property and drops the
        // DomainManager instance.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void gotoRoomOpensRoomScreen() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Each entry is path?id. The info call for this room is recorded as
                // /api/live/info?room-9; requests without an id parameter record ?null.
                paths.add(path + "?" + request.getRequestUrl().queryParameter("id"));
                if (path.endsWith("/appconfig/get_raw")) {
                    // The config answer maps both App and MaiDian to this server, so requests to
                    // either host are recorded here.
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local
                            + "\",\"MaiDian\":\"http://" + local + "\"}}");
                }
                if (path.endsWith("/live/info")) {
                    // Room info for room-9: name night talk, live_type audiolive, creator 77. The
                    // name is read back from the start intent below.
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"live\":{\"id\":\"room-9\","
                            + "\"name\":\"night talk\",\"live_type\":\"audiolive\",\"creator\":{\"id\":77,\"nick\":\"host\"}}}");
                }
                if (path.endsWith("/GetRoomPsw")) {
                    // The data field is a JSON string holding further JSON, hence the escaped
                    // quotes. It says unlock with need_pwd "false" as a string, and the test
                    // expects the room screen to open without a password step.
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\","
                            + "\"data\":\"{\\\"lock\\\":\\\"unlock\\\",\\\"need_pwd\\\":\\\"false\\\"}\"}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);

        FromEntity from = new FromEntity();
        from.setKey("test");
        from.setName("test");
        // The FromEntity's key and name are both test.
        DMGT.gotoRoom(app, "room-9", from);

        Intent started = null;
        // Polls up to 250 rounds: sleep 20 ms, drain the main looper, then take the next activity
        // start the shadow recorded, about 5 seconds in all.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        // The recorded paths are the failure message, so a missing start shows which requests came
        // in.
        assertNotNull(String.valueOf(paths), started);
        assertEquals(AudioRoomActivity.class.getName(), started.getComponent().getClassName());

        assertTrue(String.valueOf(paths), paths.contains("/api/live/info?room-9"));
        // Room info travels as a LiveParcelableParam under live_info inside the bundle_extra
        // bundle.
        LiveParcelableParam live = started.getBundleExtra("bundle_extra").getParcelable("live_info");
        assertEquals("night talk", live.toLiveModel().name);

        // the room page runs endless animations; frames run only when the test moves the clock
        ShadowChoreographer.setPaused(true);
        // Built from the intent gotoRoom produced; setup() drives create, start and resume.
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started).setup().get();
        // Each round moves the looper clock by 20 ms, up to 50 rounds or 1 second of clock time.
        // It stops once room_view is inflated and RoomConnection reports being in the room.
        for (int i = 0; i < 50 && (activity.findViewById(R.id.room_view) == null || !RoomConnection.isInRoom()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(activity.findViewById(R.id.room_view));
        assertTrue(RoomConnection.isInRoom());
    }
}
