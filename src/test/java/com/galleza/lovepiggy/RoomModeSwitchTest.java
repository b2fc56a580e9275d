/*
 * Has RoomTemplatePreviewPresenter request a preview for room-5 with mode 2 against a
 * MockWebServer reached through the domain setup. It checks that a switchmode request carrying
 * both values was sent, then polls the main looper until the presenter's callback reports the
 * outcome. The callback writes a volatile field because it may run on a thread other than the
 * test's, and null means no answer yet. tearDown stops the domain refresh, shuts the server,
 * clears the address property and nulls the DomainManager singleton.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The template preview switches the room's mode through App/api/live/switchmode and hears the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomModeSwitchTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A boxed Boolean, so null can mean the callback has not run yet.
     */
    private volatile Boolean switched;

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void roomModeIsSwitched() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Served first: maps the App domain to this server, so the switch request comes back here.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // Served second: the switch answer with dm_error 0, after which the callback is expected
        // to report true.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // The lambda is the presenter's view callback and stores the result it is given.
        new RoomTemplatePreviewPresenter(ok -> switched = ok).requestPreview("room-5", 2);

        // Waits up to 5 s for the switch request to reach the server.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getRequestUrl().encodedPath().endsWith("/api/live/switchmode"));
        // URL and body are joined so room-5 and mode=2 are found wherever the request carries
        // them.
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("room-5") && sent.contains("mode=2"));
        // Up to 250 rounds of 20 ms (5 s), idling the main looper each round in case the result is
        // posted there.
        for (int i = 0; i < 250 && switched == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, switched);
    }
}
