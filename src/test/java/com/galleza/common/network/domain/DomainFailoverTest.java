package com.galleza.common.network.domain;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A domain-config IP that fails is passed over: the next IP of the list gives the domains. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DomainFailoverTest {
    private final MockWebServer failing = new MockWebServer();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        failing.shutdown();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void failingIpFallsOverToNext() throws Exception {
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        failing.enqueue(new MockResponse().setResponseCode(502));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://app.local:81\"}}"));
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY,
                "127.0.0.1:" + failing.getPort() + ",127.0.0.1:" + server.getPort());

        LocalDomains.prepare((Application) RuntimeEnvironment.getApplication(), server);

        assertEquals(1, failing.getRequestCount());
        assertEquals("http://app.local:81", DomainManager.getInstance().getDomainForKey("App"));
    }
}
