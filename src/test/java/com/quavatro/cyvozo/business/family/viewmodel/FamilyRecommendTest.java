/*
 * Builds a FamilyViewModel with an empty ViewController, observes its recommend LiveData and calls
 * getFamilyRecommendData(2). It then takes recorded requests until the recommend_list one appears,
 * checks its path and its page and num parameters, and waits for the observed model. The
 * dispatcher answers the domain config by pointing the App host at the local server, and answers
 * every other path with the same two-family body. Teardown stops domain refresh, shuts the server,
 * clears the property and resets the DomainManager singleton.
 */
package com.quavatro.cyvozo.business.family.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ViewController;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.family.model.FamilyRecommendModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Find a family: the recommend list is asked of the App host (five per page) and lands in the
 * view model's LiveData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FamilyRecommendTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Nulling the static instance field by reflection makes the next test's getInstance build
        // a manager for its own server.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void recommendListLoads() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Answers go by path, so a request that work left by an earlier test sends here takes neither of them.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                // Every path other than the config gets this body; with two ids, the last index is
                // 1, and its id 32 is checked at the end.
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"has_more\":1,"
                        + "\"list\":[{\"id\":31},{\"id\":32}]}}");
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        // The ViewController is implemented with no overrides; the test reads only the LiveData.
        FamilyViewModel model = new FamilyViewModel(new ViewController() {
        });
        final FamilyRecommendModel[] got = new FamilyRecommendModel[1];
        model.getFamilyRecommendData().observeForever(value -> got[0] = value);
        // The int overload sends the request, while the no-argument call above returns the
        // LiveData. The 2 is expected back unchanged as the page parameter, and num is expected to
        // be 5 whatever page is asked.
        model.getFamilyRecommendData(2);

        HttpUrl url = null;
        // Idles the main looper before each 20 ms take so that work posted there can send the
        // request; up to 250 tries, about 5 s.
        for (int i = 0; i < 250 && url == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            okhttp3.mockwebserver.RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r != null && r.getRequestUrl().encodedPath().endsWith("/family/recommend_list")) {
                url = r.getRequestUrl();
            }
        }
        assertNotNull(url);
        assertEquals("/api/user/family/recommend_list", url.encodedPath());
        assertEquals("2", url.queryParameter("page"));
        assertEquals("5", url.queryParameter("num"));
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        assertEquals(1, got[0].getHas_more());
        assertEquals(2, got[0].getList().size());
        assertEquals(32, got[0].getList().get(1).getId());
    }
}
