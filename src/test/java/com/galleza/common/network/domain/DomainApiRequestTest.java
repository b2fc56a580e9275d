/*
 * Checks domain lookup and an API call end to end against one MockWebServer, whose two queued
 * answers are served in order: the domain list first, then the user-info reply. The local-IPs
 * system property is set before the refresh starts so the domain lookup reaches the local server,
 * and the request is made only after the prepare callback reports success, since it needs the
 * domain for App. The DomainManager singleton and the property are cleared around each test so
 * none of this leaks.
 */
package com.galleza.common.network.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.RequestAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import org.junit.After;
import org.junit.Before;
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

/**
 * Domains, URL building and the API request: the domain list is fetched from the (local) IP list,
 * then a request for "App/..." goes to the domain given for key App, with the common params, and
 * its dm_error/data envelope is parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DomainApiRequestTest {
    /**
     * Hands out queued responses first in, first out, so the enqueue order must match the order of
     * requests.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * The path's leading App segment is resolved through the domain list, and the public field id
     * is sent as a query parameter.
     */
    @RequestAnnotations.Api(value = "App/api/user/info", builder = InkeDefaultURLBuilder.class)
    public static class UserInfoParam extends ParamEntity {
        public int id;
    }

    /**
     * Field names match the keys of the reply's data object, which is how nick becomes "ann".
     */
    public static class UserInfo {
        public int id;
        public String nick;
    }

    /** DomainManager is a process-wide singleton: each test starts with a fresh one. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        // Stops refreshing while getInstance still gives this test's manager, before the instance
        // field is cleared.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void domainsThenApiRequest() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        // Must be set before startRefreshDomain, or the domain lookup would not be sent to this
        // server.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // App maps to this same server, so the later API request lands here and takes the second
        // answer.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"id\":7,\"nick\":\"ann\"}}"));

        DomainConfig config = new DomainConfig.Builder()
                .addParam("key", "lovepiggy_new_network_config")
                .setApiPath("/api/appconfig/get_raw")
                .setDomains("203.0.113.16", "203.0.113.40")
                .build();
        Application app = RuntimeEnvironment.getApplication();
        DomainManager.getInstance().init(app, config);
        final boolean[] prepared = new boolean[1];
        // A one-element array lets the lambda record the result while the local stays effectively
        // final.
        DomainManager.getInstance().setPrepareCallback((success, canRetry) -> prepared[0] = success);
        DomainManager.getInstance().startRefreshDomain();

        // takeRequest returns null after 5 seconds without a request, which would fail the next
        // line.
        RecordedRequest domainRequest = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/appconfig/get_raw", domainRequest.getRequestUrl().encodedPath());
        assertEquals("lovepiggy_new_network_config", domainRequest.getRequestUrl().queryParameter("key"));
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper so a callback posted
        // there can run.
        for (int i = 0; i < 500 && !prepared[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prepared[0]);

        UserInfoParam param = new UserInfoParam();
        param.id = 7;
        // toBlocking().single() waits for the one emitted response before the request is
        // inspected.
        ApiResponse<UserInfo> response = HttpRequester.request(param, new ApiResponse<>(UserInfo.class), null, (byte) 0)
                .toBlocking().single();

        RecordedRequest apiRequest = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = apiRequest.getRequestUrl();
        assertEquals("GET", apiRequest.getMethod());
        assertEquals("/api/user/info", url.encodedPath());
        assertEquals("7", url.queryParameter("id"));
        // sign_from and xid are common parameters added during URL building, not fields of the
        // param.
        assertEquals("android", url.queryParameter("sign_from"));
        assertTrue(url.queryParameter("xid") != null);
        assertTrue(response.isSuccess());
        assertEquals("ann", response.getData().nick);
    }
}
