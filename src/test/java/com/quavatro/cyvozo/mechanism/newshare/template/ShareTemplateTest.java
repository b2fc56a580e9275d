/*
 * Asks TemplateManager for share tips against a mock server and checks the parsed tips, the parsed
 * marks and what was written to CacheStore. Two answers are queued in order: domain config mapping
 * App to this server, then a body with one title_block tip and one wechat mark. The application
 * has to be set on ApplicationContextHolder before anything reads stores. After the request path
 * is checked, getTips is polled while the main looper is pumped.
 */
package com.quavatro.cyvozo.mechanism.newshare.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.galleza.lovepiggy.CacheStore;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.mechanism.newshare.entity.TipsModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Share templates come from the App host (live/tips); the panel's tips follow the answer, which is cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShareTemplateTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Besides the domain cleanup, the SharedPrefsStore instance is dropped so a later test does
     * not reuse it.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPrefsStore.class, "instance", null); // holds the first test app
    }

    @Test
    public void tipsFollowTheServerAnswer() throws Exception {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication()); // the app hands itself over at start
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\","
                + "\"tips\":[{\"type\":\"title_block\",\"content\":\"Invite friends\"}],"
                + "\"marks\":[{\"platform\":\"wechat\",\"icon\":\"https://img.example.test/m.png\"}]}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        TemplateManager.getInstance().requestTips();

        // takeRequest waits up to 5 seconds for the tips call; its path must be /api/live/tips.
        assertEquals("/api/live/tips", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        // The list is fetched again each round, so the assertions see the latest one. The wait is
        // up to 250 rounds of 20 ms, about 5 seconds, ending as soon as a tip is present.
        List<TipsModel> tips = TemplateManager.getInstance().getTips();
        for (int i = 0; i < 250 && tips.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            tips = TemplateManager.getInstance().getTips();
        }
        assertEquals(1, tips.size());
        // The single tip's content must match the title_block text from the answer.
        assertEquals("Invite friends", tips.get(0).getContent());
        // Only the first mark's platform is checked.
        assertEquals("wechat", TemplateManager.getInstance().getMarks().get(0).platform);
        // The cache read defaults to an empty string, so a missing entry fails the contains check
        // instead of throwing.
        assertTrue(CacheStore.getInstance().getString("tips", "").contains("Invite friends"));
    }
}
