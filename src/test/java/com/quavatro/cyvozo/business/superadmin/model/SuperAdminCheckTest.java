/*
 * Checks SuperAdminModel.INSTANCE.getSuperAdminPermission against a MockWebServer. The server
 * answers the domain lookup with App pointing at itself and then returns super 1 and log_flag 1.
 * The test blocks on the returned observable with toBlocking().single(), so the call has finished
 * before the recorded request is inspected. It then checks the path, that the ModelType reports
 * success and that both flags came through as 1. tearDown stops domain refresh, shuts the server,
 * clears the local-IP property and resets the DomainManager singleton.
 */
package com.quavatro.cyvozo.business.superadmin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ModelType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The super admin check asks App/api/super/check; its answer says whether the user is a super admin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SuperAdminCheckTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void checkTellsSuperAdmin() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The flags sit at the top level of the body, beside dm_error, not inside a data object.
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"super\":1,\"log_flag\":1}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // single() waits for exactly one emitted item and completion; an error, no item or a
        // second item fails the test here.
        ModelType<SuperAdmin> result = SuperAdminModel.INSTANCE.getSuperAdminPermission().toBlocking().single();

        // The blocking call has already returned, so the request is recorded before this; the 5
        // second limit bounds the wait all the same.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/super/check", url.encodedPath());
        assertTrue(result.isSuccess());
        assertEquals(1, result.getData().isSuper());
        assertEquals(1, result.getData().getLog_flag());
    }
}
