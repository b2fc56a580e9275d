/*
 * Queues the domain answer and a verify_list_new answer with two verify groups, the first holding
 * one medal and the second two, then calls UserMedalPresenter.loadMedals for user 42. The
 * presenter's callback stores the medal list in a volatile field that the test polls. The medals
 * must arrive flattened across the groups in their order: three in all, the last being c from the
 * second group.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The user home's medal strip gets the medals of every verify group of the user, in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserHomeMedalsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * volatile so that a write from the callback's thread is seen by the polling loop on the test
     * thread.
     */
    private volatile ArrayList<UserMedalBean> shown;

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void medalsOfAllGroupsArrive() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"verify_group\":"
                + "[{\"list\":[{\"url_3x\":\"a\"}]},{\"list\":[{\"url_3x\":\"b\"},{\"url_3x\":\"c\"}]}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        new UserMedalPresenter(data -> shown = data).loadMedals(42);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/info/verify_list_new", request.getRequestUrl().encodedPath());
        // The user id may be sent in the query string or in the body, so both are joined before
        // searching for 42.
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        // Passing the joined request text as the message shows the whole request when 42 is
        // missing.
        assertEquals(sent, true, sent.contains("42"));
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Group one gives a, group two gives b and c, so the flat list is a, b, c and c sits at
        // index 2.
        assertEquals(3, shown.size());
        assertEquals("c", shown.get(2).url_3x);
    }
}
