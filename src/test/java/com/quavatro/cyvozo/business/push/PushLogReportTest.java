/*
 * Calls LogReportModel.uploadLogURL against a local MockWebServer and checks both the outgoing
 * request and the parsed answer. After the domain answer routes App to the server, the next queued
 * body is a plain success with dm_error 0. The call is made blocking, so the response is already
 * in hand before the recorded request is inspected.
 */
package com.quavatro.cyvozo.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.galleza.lovepiggy.JsonModelResponse;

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

/** The link of uploaded logs is reported to the App host (log/report); the server's answer decides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PushLogReportTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * DomainManager and SharedPrefsStore are both reset because each keeps state from this run in
     * a static field; the server and the address property are released too.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPrefsStore.class, "instance", null); // holds the first test app
    }

    @Test
    public void uploadedLogLinkIsReported() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // toBlocking().single() waits for exactly one emitted item and throws if the observable
        // completes empty, emits more than one item, or errors.
        JsonModelResponse<LogReportResult> response = new LogReportModel()
                .uploadLogURL("https://logs.example.test/u1/log.zip").toBlocking().single();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/log/report", request.getRequestUrl().encodedPath());
        // The link must appear in the POST body, checked by its host; the body is passed as the
        // assertion message so a failure shows what was actually sent.
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("logs.example.test"));
        assertTrue(response.succeeded());
        assertFalse(response.getModel() == null);
    }
}
