package com.quavatro.cyvozo.business.commercial.pay.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.onClick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The charge page asks for the balance (App/api/statistic/info) and the charge levels (gift_wall_charge_page/show). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChargePageLoadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void balanceAndLevelsAreRequested() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        }
        Application app = RuntimeEnvironment.getApplication();
        LocalDomains.prepare(app, server);
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);

        Robolectric.buildActivity(ChargeActivity.class).setup();

        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            RecordedRequest request = server.takeRequest(2, TimeUnit.SECONDS);
            if (request != null) {
                paths.add(request.getRequestUrl().encodedPath());
            }
        }
        assertTrue(paths.toString(), paths.contains("/api/statistic/info"));
        assertTrue(paths.toString(), paths.contains("/api/charge_support/gift_wall_charge_page/show"));
    }
}
