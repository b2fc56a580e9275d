/*
 * Two tests drive ShareNoticePresenter against a MockWebServer that also plays the domain server.
 * Each queues a domain list that maps the App key to the server's own address, then the answer to
 * the notice call, and only then runs LocalDomains.prepare. The presenter's listener calls are
 * awaited by polling while idling the main looper. The first test checks the link_notify_join
 * request and a "sent" result; the second checks that a residue of zero reaches onRemain with its
 * limit and turns FansNoticePermission off.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

/** The room share panel's fans notice asks App/api/user/relation/link_notify_join for the room and reports the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShareNoticeFansTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Stops domain refreshing, shuts the server, clears the local-ips property and nulls the
     * DomainManager singleton, so no later test resolves domains to this test's closed port.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void fansNoticeIsSentForTheRoom() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        // Points DomainConfig.LOCAL_IPS_PROPERTY at the mock server's host and port; the tear-down
        // clears it again.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // The App key maps to the mock server, so App-prefixed api paths reach it.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // Holds "sent" or "failed:" plus the message; stays null until onResult runs, which the
        // wait loop checks.
        final String[] result = new String[1];
        ShareNoticePresenter presenter = new ShareNoticePresenter();
        presenter.setListener(new ShareNoticeContract.Listener() {
            @Override
            public void onResult(boolean ok, String msg) {
                result[0] = ok ? "sent" : "failed:" + msg;
            }

            @Override
            public void onRemain(boolean ok, int count, int num, int limit) {
            }

            @Override
            public void onFavorite(boolean ok, String msg) {
            }
        });
        presenter.noticeFans("room-9");

        // Waits up to 5 s; takeRequest with a timeout returns null when nothing arrives, and the
        // next line then fails with a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getRequestUrl().encodedPath().endsWith("/api/user/relation/link_notify_join"));
        // The room id may travel in the query string or in the body, so both are joined before
        // searching for room-9.
        String sent = request.getRequestUrl().toString() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("room-9"));
        // Up to 250 rounds of 20 ms plus a main-looper idle, about 5 s in all.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("sent", result[0]);
    }

    @Test
    public void noNoticeLeftTodayTakesTheFansNoticeAway() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // No notices remain (residue 0), the limit is 3 and the fan count is 8; the test expects 3
        // in onRemain's last argument.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"residue\":0,\"fans_num\":8,\"limit\":3}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        // Permission starts as true, so the final assertFalse shows the presenter turned it off
        // after reading residue 0.
        FansNoticePermission.getInstance().setCanNotify(true);

        // -1 marks "not called yet"; the wait loop runs while the value stays below zero.
        final int[] limit = {-1};
        ShareNoticePresenter presenter = new ShareNoticePresenter();
        presenter.setListener(new ShareNoticeContract.Listener() {
            @Override
            public void onResult(boolean ok, String msg) {
            }

            @Override
            public void onRemain(boolean ok, int count, int num, int l) {
                limit[0] = l;
            }

            @Override
            public void onFavorite(boolean ok, String msg) {
            }
        });
        presenter.loadRemainTime();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getRequestUrl().encodedPath().endsWith("/api/user/relation/link_notify_residue"));
        for (int i = 0; i < 250 && limit[0] < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, limit[0]);
        assertFalse(FansNoticePermission.getInstance().canNotify());
    }
}
