/*
 * Drives TeenagerModeViewModel through closing teenager mode against a local MockWebServer and
 * checks both the requests and the resulting status. Three bodies are queued in request order: the
 * domain answer pointing App at the server, a check answer with equal set to 1, and an empty
 * success for the set call. The test reads the first request, polls the status while idling the
 * main looper, then reads the second request, so it also asserts that check is sent before set.
 */
package com.quavatro.cyvozo.business.main.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.DefaultViewController;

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
 * Closing teenager mode: the password is checked (kid_lock/check), then the lock is cleared
 * (kid_lock/set with an empty password) and the screen is told the mode is off (status 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TeenagerModeCloseTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Resets the shared domain state so a later test starts with a fresh DomainManager and no
     * leftover address property.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void rightPasswordClosesTeenagerMode() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"equal\":1}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        TeenagerModeViewModel viewModel = new TeenagerModeViewModel(new DefaultViewController());
        // As on the settings screen in close mode: one four-digit entry.
        viewModel.setType(2);
        viewModel.getMFirstPassword().setValue("1234");
        viewModel.closeTeenagerMode("1234");

        RecordedRequest check = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/kid_lock/check", check.getRequestUrl().encodedPath());
        // Polls for up to 150 rounds of 20 ms, about 3 seconds, idling the main looper so the
        // status set after the server answers becomes visible.
        Integer status = null;
        for (int i = 0; i < 150 && status == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            status = viewModel.getMTeenagerModeStatus().getValue();
        }
        // Taken only after the status has appeared; its own 5-second wait still covers a set
        // request that is in flight at that point.
        RecordedRequest set = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/kid_lock/set", set.getRequestUrl().encodedPath());
        assertEquals(Integer.valueOf(2), status);
    }
}
