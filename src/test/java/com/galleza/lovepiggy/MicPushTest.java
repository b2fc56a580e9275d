/*
 * Drives LinkVideoController.startSend against a local server whose second answer refuses the
 * keep-alive with 601. The test checks the audio sid callback after one main-looper idle and reads
 * the link_keep request's path and form body. It then polls isSending until the refusal has
 * stopped the push. tearDown resets DomainManager and the local-ips property.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

/**
 * Own mic push: starting to send on a seat reports the audio sid, and once the push has started
 * the link is kept alive on App/api/live/link_keep with the room id and slot; a keep-alive refusal
 * with code 601 stops the push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MicPushTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void pushStartsKeepsAliveAndStopsOn601() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The second queued body is the keep-alive refusal, dm_error 601.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":601,\"error_msg\":\"link over\"}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        LinkVideoController controller = new LinkVideoController();
        // Integer.MIN_VALUE marks a sid not yet reported.
        final int[] sid = {Integer.MIN_VALUE};
        controller.setAudioSidListener(s -> sid[0] = s);
        // The first start on room42, slot 3 succeeds; the same start again while sending returns
        // false.
        assertTrue(controller.startSend("room42", "rtmp://push.local/live/7", 3));
        assertFalse(controller.startSend("room42", "rtmp://push.local/live/7", 3));
        // One idle of the main looper delivers the sid that the start posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sid[0] != Integer.MIN_VALUE);

        RecordedRequest keep = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(keep);
        assertEquals("/api/live/link_keep", keep.getRequestUrl().encodedPath());
        // The keep-alive form body carries the room id and slot given to startSend.
        String body = keep.getBody().readUtf8();
        assertTrue(body, body.contains("id=room42"));
        assertTrue(body, body.contains("slot=3"));
        // Polls for at most about 5 s (250 rounds of 20 ms) for the 601 answer to stop the push.
        for (int i = 0; i < 250 && controller.isSending(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(controller.isSending());
    }
}
