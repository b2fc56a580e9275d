/*
 * Sends a room report through LiveNetManager.report against a local MockWebServer and checks both
 * the request and which callback branch ran. The callback writes into a shared one-element array:
 * the string ok on success or the integer error code on failure. The returned observable is
 * subscribed to start the call, and the test then polls that array while idling the main looper.
 */
package com.quavatro.cyvozo.business.room.model.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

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
 * Reporting a room (the room's report menu): the reason goes to App/api/live/report with the room
 * id, the reported uid and the kind (2 for a room), and the answer reaches the report callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomReportTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Stops domain refreshing and clears the domain singleton and the address property so the next
     * test's server is used.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void reportReachesServer() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        // Holds either ok or the failure code, so a failed report shows its code in the final
        // assertion message.
        final Object[] outcome = new Object[1];
        // subscribe starts the call; live7 and spam are the two values later looked for in the
        // request.
        LiveNetManager.report(new RequestCallback<ModelResponse<BaseModel>>() {
            @Override
            public void onSuccess(ModelResponse<BaseModel> bar) {
                outcome[0] = "ok";
            }

            @Override
            public void onFail(int code, String msg) {
                outcome[0] = code;
            }
        }, "live7", "99", "spam", 2, "room").subscribe();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/report", request.getRequestUrl().encodedPath());
        // Query and body are joined so each value is found however the request carries it, and the
        // joined text is the failure message.
        String sent = request.getRequestUrl().query() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("live7"));
        assertTrue(sent, sent.contains("spam"));
        // Up to 250 rounds of 20 ms, about 5 seconds, until either callback has stored a result.
        for (int i = 0; i < 250 && outcome[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", outcome[0]);
    }
}
