/*
 * Checks that NobilityViewModel fetches the level list from a local MockWebServer, publishes it
 * through its LiveData and stores it in preferences. The setup queues a domain reply mapping App
 * to this server and then the config reply. tearDown resets the same shared domain state.
 */
package com.quavatro.cyvozo.user.nobility.viewmodel;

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
import com.galleza.lovepiggy.PreferenceStore;
import com.galleza.lovepiggy.ViewController;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigModel;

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

/** The VIP page loads the nobility levels from App/api/user/vip/config and keeps them for later starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NobilityConfigTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Clearing the static instance makes the next test build a DomainManager that reads its
        // own address property.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void vipPageLoadsLevels() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The two levels come in server order, so index 1 is expected to be duke after parsing.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"list\":"
                + "[{\"vip_lv\":1,\"vip_name\":\"knight\",\"cost_coin\":100},{\"vip_lv\":2,\"vip_name\":\"duke\",\"cost_coin\":500}]}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication()); // the app hands itself over at start

        // An empty anonymous ViewController is enough, since no method needs implementing.
        NobilityViewModel viewModel = new NobilityViewModel(new ViewController() {
        });
        viewModel.getPlatformNobilityData();

        // Blocks until the config request arrives or 5 s pass.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/vip/config", request.getRequestUrl().encodedPath());
        NobilityConfigModel config = null;
        // Polls at most 100 times at 20 ms, about 2 s, draining the main looper each round so the
        // posted LiveData value lands. If it never does, config stays null and the next assert
        // reports it.
        for (int i = 0; i < 100 && config == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            config = viewModel.getMPlatformNobilityModel().getValue();
        }
        assertNotNull(config);
        assertEquals(2, config.getConfigArray().size());
        assertEquals("duke", config.getConfigArray().get(1).getNobilityName());
        // knight, from the reply, must appear in the value stored under VIP_CONFIG_INFO, which is
        // what lets a later start reuse the list.
        assertTrue(PreferenceStore.preferences().getString("VIP_CONFIG_INFO", "").contains("knight"));
    }
}
