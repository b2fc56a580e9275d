/*
 * Exercises SwitchConfigManager's two fetches against a MockWebServer with three queued answers:
 * the domain map, then the switch values, then the notice values. The answers are served in that
 * order. fetchSwitchConfig has to run first so that it takes the switch answer, whose values are
 * then read back from both SwitchConfigManager and SwitchStateManager. fetchNoticeConfig then
 * takes the third answer. Each wait polls a manager getter while idling the main looper, for up to
 * about 5 seconds.
 */
package com.quavatro.cyvozo.business.audio.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.SwitchStateManager;
import com.galleza.lovepiggy.ApplicationContextHolder;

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

/**
 * Room switch config: the switch and notice keys are fetched from App/api/appconfig/get_raw and
 * their values land in SwitchConfigManager (the notice switch read from the whole envelope).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SwitchConfigFetchTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void switchAndNoticeValuesArrive() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"is_open_recall\":1,\"is_open_interact\":1,\"is_same_banner\":0,\"is_open_live\":1,\"live_url\":\"http://h5/live\"}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"isHideNotice\":true,\"channelCodeArray\":[]}}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        // Sets the flag to 0 so the wait loop below ends only when the fetched value of 1 replaces
        // it, and not on a value left over in the singleton.
        SwitchConfigManager.INSTANCE.setOpenInteract(0);
        SwitchConfigManager.INSTANCE.fetchSwitchConfig();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/appconfig/get_raw", request.getRequestUrl().encodedPath());
        // The config key may travel in the query or in the body, so the two are joined before
        // searching. The joined text also serves as the failure message.
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("lp_switch_config"));
        // 250 rounds of 20 ms, about 5 seconds, for is_open_interact of 1 to land.
        for (int i = 0; i < 250 && SwitchConfigManager.INSTANCE.getOpenInteract() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, SwitchConfigManager.INSTANCE.getOpenInteract());
        assertEquals(1, SwitchConfigManager.INSTANCE.getOpenRecall());
        // The same switch answer also feeds SwitchStateManager: is_open_live of 1 turns the live
        // switch on, and live_url is stored as given.
        assertTrue(SwitchStateManager.INSTANCE.isLiveSwitchOn());
        assertEquals("http://h5/live", SwitchStateManager.INSTANCE.getLiveUrl());

        SwitchConfigManager.INSTANCE.fetchNoticeConfig();
        // Takes the notice request so the wait below starts only once it has been sent; its
        // content is not checked here.
        server.takeRequest(5, TimeUnit.SECONDS);
        // Loops while noticeHidden is false; the answer's isHideNotice of true should flip it.
        for (int i = 0; i < 250 && !SwitchConfigManager.INSTANCE.getNoticeHidden(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SwitchConfigManager.INSTANCE.getNoticeHidden());
    }
}
