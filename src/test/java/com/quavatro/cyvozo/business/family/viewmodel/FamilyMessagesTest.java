/*
 * Drives FamilyMessageViewModel against a MockWebServer that also serves the domain config, so the
 * App host points back at this server. The test asks for the first page with refresh true and
 * waits for a value on the messages LiveData. It then asks for the next page with refresh false
 * and checks both msg_list URLs, and that the published Pair is flagged FALSE and holds the one
 * message served for page 1. tearDown stops domain refresh, shuts the server, clears the local-IP
 * property and nulls the DomainManager singleton.
 */
package com.quavatro.cyvozo.business.family.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.family.model.FamilyMessageListModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Family messages: the second page of the join requests is asked of App/api/user/family/msg_list and is
 * handed on as a page to append.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FamilyMessagesTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // The static instance field is reset by reflection so that the next test's getInstance
        // builds a new manager rather than one tied to this server's port.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void nextPageOfJoinRequestsLoads() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Answers go by path and page, so a request that work left by an earlier test sends here takes none of them.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                // Only page 1 gets a message; page 0 and every other path fall through to the
                // empty list. So the final value can hold msg 61 only if the second request asked
                // for page 1.
                if (url.encodedPath().endsWith("/family/msg_list") && "1".equals(url.queryParameter("page"))) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"has_more\":1,"
                            + "\"list\":[{\"msg_id\":61,\"msg_type\":1,\"status\":1}]}}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"has_more\":0,\"list\":[]}}");
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        FamilyMessageViewModel model = new FamilyMessageViewModel();
        final Object[] got = new Object[1];
        // observeForever needs no lifecycle owner; the lambda keeps only the latest value, which
        // the loops below poll.
        model.getMessages().observeForever(value -> got[0] = value);
        // The 7 and the 1 come back as family_id and tab in the asserted URL; true is the refresh
        // that asks for page 0.
        model.refreshMessages(7, 1, true);
        HttpUrl first = takeUrl();
        // The next page is asked once the first is shown, as the list asks for it.
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        model.refreshMessages(7, 1, false);
        HttpUrl second = takeUrl();

        assertNotNull(first);
        assertEquals("0", first.queryParameter("page"));
        assertNotNull(second);
        assertEquals("/api/user/family/msg_list", second.encodedPath());
        assertEquals("7", second.queryParameter("family_id"));
        assertEquals("1", second.queryParameter("tab"));
        assertEquals("1", second.queryParameter("page"));
        // Keeps polling while the stored Pair's first element is Boolean.TRUE. The identity check
        // works because autoboxing a true goes through Boolean.valueOf, which returns that
        // constant.
        for (int i = 0; i < 250 && (got[0] == null || ((Pair<?, ?>) got[0]).getFirst() == Boolean.TRUE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked")
        Pair<Boolean, FamilyMessageListModel> page = (Pair<Boolean, FamilyMessageListModel>) got[0];
        assertEquals(Boolean.FALSE, page.getFirst());
        assertTrue(page.getSecond().getList().size() == 1);
        assertEquals(61, page.getSecond().getList().get(0).getMsg_id());
    }

    /**
     * Idles the main looper, then takes the next recorded request with a 20 ms timeout, up to 250
     * times. Requests other than msg_list, such as the config fetch, are skipped, and null is
     * returned if none arrives. Each take consumes requests, so the second call only sees those
     * recorded after the first page's request.
     */
    private HttpUrl takeUrl() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r != null && r.getRequestUrl().encodedPath().endsWith("/family/msg_list")) {
                return r.getRequestUrl();
            }
        }
        return null;
    }
}
