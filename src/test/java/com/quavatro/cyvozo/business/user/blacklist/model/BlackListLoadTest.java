/*
 * Checks that BlackManager.getBlackList sends App/api/user/blacklist with its start and count and
 * hands the parsed users to its callback. The server is named in a system property and gets two
 * queued answers: a domain map for App, then two blocked users. The callback stores the model in a
 * volatile field, and the test polls the main looper until that field is set. tearDown restores
 * the property, the server and the DomainManager singleton.
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResponseParser;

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

/** The blacklist page loads its users page by page from App/api/user/blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BlackListLoadTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The callback may write this on another thread while the test thread polls it; volatile makes
     * the write visible to the poll.
     */
    private volatile BlackListModel loaded;

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void blockedUsersArrive() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // Two users, ids 8 and 9, in that order.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"user\":[{\"id\":8},{\"id\":9}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // Asks for 10 users starting at offset 20. execute() is what sends the request.
        BlackManager.getInstance().getBlackList(20, 10, new RequestCallback() {
            @Override
            public void onSuccess(ResponseParser response) {
                // The response is cast to ModelResponse and its data to BlackListModel.
                loaded = (BlackListModel) ((ModelResponse) response).getData();
            }

            @Override
            public void onFail(int reason, String cause) {
            }
        }).execute();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // endsWith allows a path prefix before the blacklist path.
        assertTrue(request.getRequestUrl().encodedPath().endsWith("/api/user/blacklist"));
        // Joins the URL and the body, so start and count are found whether they travel as query or
        // as form fields. The joined text is also the message if the check fails.
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("start=20") && sent.contains("count=10"));
        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper so a callback posted there
        // runs.
        for (int i = 0; i < 250 && loaded == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, loaded.getUser().size());
        // Index 1 is the second queued user, id 9, so the order of the answer is kept.
        assertEquals(9, loaded.getUser().get(1).id);
    }
}
