package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.ExitRoomEvent;
import com.galleza.lovepiggy.RoomConnection;
import com.galleza.lovepiggy.onClick;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The room's exit (the share panel's exit item posts ExitRoomEvent) leaves the room on the long connection and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomLeaveTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void exitLeavesTheRoom() throws Exception {
        AudioRoomActivity activity = enter("room-41");
        assertTrue(RoomConnection.isInRoom());
        assertEquals("room-41", ConnMessageRegistry.getRoomId());

        set.cancel().INotificationSideChannel(new ExitRoomEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertFalse(RoomConnection.isInRoom());
        assertEquals("", ConnMessageRegistry.getRoomId());
        assertTrue(activity.isFinishing());
    }

    private AudioRoomActivity enter(final String roomId) throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local
                            + "\",\"MaiDian\":\"http://" + local + "\"}}");
                }
                if (path.endsWith("/live/info")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"live\":{\"id\":\"" + roomId
                            + "\",\"live_type\":\"audiolive\",\"creator\":{\"id\":77}}}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\",\\\"need_pwd\\\":\\\"false\\\"}\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);
        FromEntity from = new FromEntity();
        from.setKey("test");
        DMGT.gotoRoom(app, roomId, from);
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started).setup().get();
        for (int i = 0; i < 50 && !roomId.equals(ConnMessageRegistry.getRoomId()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }
}
