/*
 * Checks that asking the seat view model for a room's love values sends one score_list request
 * carrying the room id, and that the parsed scores reach the model's love-value LiveData in
 * response order. The mock server is the only backend. Its first queued body names it as the App
 * host, and the second carries two scores. The main looper is idled by hand so posted results
 * arrive, and teardown undoes the global domain setup so later tests start fresh.
 */
package com.quavatro.cyvozo.business.audio.seat.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Seat love values: the room's scores come from App/api/room/score_list and are published to the
 * seats' observers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SeatLoveValueTest {
    /**
     * The server hands out its enqueued responses in the order they were queued.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stops the refresh on the DomainManager this test used, then clears the static instance
        // and the property, so the next test builds its own against its own server.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void scoresReachObservers() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"score\":["
                + "{\"uid\":5,\"score\":1200,\"honor\":\"head\"},{\"uid\":6,\"score\":80,\"honor\":\"last\"}]}}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        AudioSeatViewModel model = new AudioSeatViewModel();
        model.requestSeatLoveValue("room42");
        // Waits at most five seconds for the first request this server recorded, which must be the
        // score list with the room id as liveid.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/room/score_list", request.getRequestUrl().encodedPath());
        assertEquals("room42", request.getRequestUrl().queryParameter("liveid"));
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each time so
        // a value handed to the main thread reaches the LiveData; it stops as soon as a value is
        // set.
        for (int i = 0; i < 250 && model.getLoveValues().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<MakeFriendAudiosLoveValue> values = model.getLoveValues().getValue();
        assertNotNull(values);
        assertEquals(2, values.size());
        // The order follows the response: uid 5 with score 1200 comes first, and the second entry
        // keeps its honor "last".
        assertEquals(5, values.get(0).getUid());
        assertEquals(1200, values.get(0).getScore());
        assertEquals("last", values.get(1).getHonor());
        model.onCleared();
    }
}
