/*
 * Checks that AppConfigManager.requestAppConfig asks for a config key and hands back the "data"
 * part of the answer. Unlike the tests that use LocalDomains, this one sets up DomainManager by
 * hand: it builds a DomainConfig, calls init, registers a prepare callback, starts refresh and
 * waits until the callback reports success. The server is queued with a domain table pointing
 * "Serviceik" at itself, then the config answer. The config is requested only after preparing
 * succeeds, and the result is polled for while the main looper is idled.
 */
package com.quavatro.cyvozo.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationContextHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * App config switches: AppConfigManager asks Serviceik/api/appconfig/get_raw for a key and hands
 * the "data" of the answer to the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AppConfigTest {
    private final MockWebServer server = new MockWebServer();

    /** DomainManager is a process-wide singleton: each test starts with a fresh one. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void requestAppConfig() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"Serviceik\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"network_diagnose\":1}}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        DomainConfig config = new DomainConfig.Builder()
                .addParam("key", "lovepiggy_new_network_config")
                .setApiPath("/api/appconfig/get_raw")
                .setDomains("203.0.113.16", "203.0.113.40")
                .build();
        DomainManager.getInstance().init(app, config);
        final boolean[] prepared = new boolean[1];
        // Only success is kept and canRetry is ignored, so a failed attempt just leaves prepared
        // false until the loop gives up.
        DomainManager.getInstance().setPrepareCallback((success, canRetry) -> prepared[0] = success);
        DomainManager.getInstance().startRefreshDomain();
        // Takes the domain-table request off the recorded queue, so the takeRequest below reads
        // the config request.
        server.takeRequest(5, TimeUnit.SECONDS);
        // Up to 500 rounds of 20 ms, about ten seconds.
        for (int i = 0; i < 500 && !prepared[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prepared[0]);

        final String[] result = new String[1];
        // The latch is read through getCount in a loop rather than awaited, because await would
        // block this thread, which is the one that idles the main looper.
        final CountDownLatch done = new CountDownLatch(1);
        AppConfigManager.requestAppConfig("network_diagnose_config_android_ms", "expired", data -> {
            result[0] = data;
            done.countDown();
        });

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/appconfig/get_raw", request.getRequestUrl().encodedPath());
        assertEquals("network_diagnose_config_android_ms", request.getRequestUrl().queryParameter("key"));
        for (int i = 0; i < 250 && done.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        // The callback got the "data" object of the second answer as a string, so network_diagnose
        // reads back as 1.
        assertEquals(1, new JSONObject(result[0]).getInt("network_diagnose"));
    }
}
