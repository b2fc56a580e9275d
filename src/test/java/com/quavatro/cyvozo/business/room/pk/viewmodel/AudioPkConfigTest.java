/*
 * Checks that AudioPkViewModel.requestPkSetConfig reaches the config endpoint and publishes the
 * parsed answer. One MockWebServer plays both the domain service and the App host. Its first
 * queued body maps App to the server's own address, and the second is the config answer with a
 * two-item duration list. After LocalDomains.prepare wires the lookup to the server, the request
 * path is asserted and the main looper is idled until the pkConfig LiveData holds a value.
 * tearDown stops the domain refresh, shuts the server, clears the property and nulls the
 * DomainManager singleton.
 */
package com.quavatro.cyvozo.business.room.pk.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** The room PK set-up asks App/api/room/pk/config and publishes the config (on the main thread). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AudioPkConfigTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Clears the singleton through reflection so the next test's DomainManager.getInstance()
        // builds a fresh one and does not hold hosts that point at this shut-down server.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void pkConfigArrives() throws Exception {
        // The port is only known after start, so the local address, the system property and the
        // App mapping are all built from it afterwards.
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"is_open\":true,\"duration\":[5,10]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        AudioPkViewModel viewModel = new AudioPkViewModel();
        viewModel.requestPkSetConfig();

        // Waits at most 5 seconds for a recorded request; only its encoded path is compared, so
        // query parameters do not affect the check.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/room/pk/config", request.getRequestUrl().encodedPath());
        // In Robolectric, tasks posted to the main looper from other threads run only when the
        // test idles it. Each round sleeps 20 ms for the network thread and then idles; 250 rounds
        // allow about 5 seconds.
        for (int i = 0; i < 250 && viewModel.getPkConfig().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(viewModel.getPkConfig().getValue());
        // The answer's duration array [5,10] has two items, so a size of 2 shows the body was
        // parsed into the published config.
        assertEquals(2, viewModel.getPkConfig().getValue().getDuration().size());
    }
}
