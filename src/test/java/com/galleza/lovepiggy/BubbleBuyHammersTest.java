/*
 * Drives GameBubblePresenter against a MockWebServer. The first test queues a domain answer, a buy
 * answer with 5 hammers and a plain success. It sets the config by hand and checks the buy request
 * and the new hammer count. The second lets the presenter load a config without data and checks
 * that no buy request is made.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Bubble game: buying hammers posts the prop, count and diamond cost to App/api/bubble/buy and shows the new hammer count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BubbleBuyHammersTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stopping the refresh, clearing the property and nulling the singleton field make the
        // next test's DomainManager start over with its own server address.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void hammersAreBought() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"hammers\":5}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        GameBubblePresenter presenter = new GameBubblePresenter(null, "live-3");
        presenter.config = new GameBubbleConfig();
        presenter.config.data = new GameBubbleConfig.Data();
        presenter.config.data.prop_id = 12;
        presenter.config.data.hammer_price = 20;
        // Three hammers at a hammer_price of 20 cost 3 × 20 = 60 diamonds, which is the 60 looked
        // for in the request, together with live-3 and prop_id 12.
        presenter.buyHammers(3, null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getRequestUrl().encodedPath().endsWith("/api/bubble/buy"));
        // URL and body are joined, so the check passes whether the values travel as query
        // parameters or in the body.
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("live-3") && sent.contains("60") && sent.contains("12"));
        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper each round so the count
        // update can run there.
        for (int i = 0; i < 250 && presenter.getHammerCount() != 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, presenter.getHammerCount());
    }

    /** A config answered without its data stays stored; a buy then sends nothing instead of crashing. */
    @Test
    public void buyAfterAConfigWithoutDataSendsNothing() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/api/bubble/config", "{\"dm_error\":0,\"error_msg\":\"\"}");
        // Only the config path gets an answer, and its body has dm_error 0 but no data field.
        LocalApi.start(server, answers, 7);
        GameBubblePresenter presenter = new GameBubblePresenter(null, "live-3");
        presenter.checkEnter(); // the game's show check, which loads the config
        // checkEnter loads the config without blocking the test, so the test polls until the
        // presenter holds it.
        LocalApi.waitFor(() -> presenter.config != null);

        presenter.buyHammers(3, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A null from asked is taken to mean that no buy request reached the server.
        assertNull(LocalApi.asked("/api/bubble/buy"));
    }
}
