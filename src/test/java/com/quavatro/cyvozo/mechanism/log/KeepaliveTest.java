/*
 * Sends a keepalive through IKLogNetManager.request to a mock server. It checks the request path,
 * that latitude 31.2 went out, and that the success callback ran. Two answers are queued in order:
 * domain config mapping App to this server, then a dm_error 0 body for the keepalive. The value
 * request returns is subscribed straight away. The test then reads the request and pumps the main
 * looper until the listener reports.
 */
package com.quavatro.cyvozo.mechanism.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ResponseListener;
import com.galleza.lovepiggy.ResponseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The daily keepalive goes to App/api/daily/keepalive with the user's location, and its answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KeepaliveTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Stops domain refreshing, shuts the server, clears the local-ips property and drops the
     * DomainManager instance.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void keepaliveIsSent() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        IKLogNetManager.ReqLogNetWorkParam param = new IKLogNetManager.ReqLogNetWorkParam();
        // Coordinates are strings; only l_lati is asserted, as l_lati=31.2.
        param.l_lati = "31.2";
        param.l_long = "121.5";
        final AtomicBoolean answered = new AtomicBoolean();
        IKLogNetManager.request(param, new ResponseListener<ResponseModel<String>>() {
            @Override
            public void onSuccess(ResponseModel<String> result) {
                answered.set(true);
            }

            @Override
            public void onFail(int code, String message) {
            }
        }).subscribe();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/daily/keepalive", request.getRequestUrl().encodedPath());
        // Query plus body, so the check holds whichever one carries the parameters. query() gives
        // null when there is none, and that just concatenates as the text null.
        String sent = request.getRequestUrl().query() + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("l_lati=31.2"));
        // Up to 100 rounds of a 20 ms sleep plus a main-looper drain, about 2 seconds, stopping
        // once onSuccess has run.
        for (int i = 0; i < 100 && !answered.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answered.get());
    }
}
