package com.quavatro.cyvozo.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.business.main.model.HomeSkinModel;
import com.quavatro.cyvozo.mechanism.config.Pickles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Home skin: on first use HomeSkinManager asks App/api/homepage/get_skin for a newer skin and
 * stores the one it gets under SKIN_MODEL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeSkinTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
    }

    @Test
    public void fetchesAndStoresSkin() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // One answer for the fetch on first use of HomeSkinManager, one for the explicit fetch.
        String skin = "{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"id\":5,\"name\":\"spring\"}}";
        server.enqueue(new MockResponse().setBody(skin));
        server.enqueue(new MockResponse().setBody(skin));

        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        DomainConfig config = new DomainConfig.Builder()
                .addParam("key", "lovepiggy_new_network_config")
                .setApiPath("/api/appconfig/get_raw")
                .setDomains("203.0.113.16", "203.0.113.40")
                .build();
        DomainManager.getInstance().init(app, config);
        final boolean[] prepared = new boolean[1];
        DomainManager.getInstance().setPrepareCallback((success, canRetry) -> prepared[0] = success);
        DomainManager.getInstance().startRefreshDomain();
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !prepared[0]; i++) {
            Thread.sleep(20);
        }
        assertTrue(prepared[0]);

        HomeSkinManager.INSTANCE.fetchSkin();
        RecordedRequest skinRequest = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(skinRequest);
        assertEquals("/api/homepage/get_skin", skinRequest.getRequestUrl().encodedPath());

        HomeSkinModel.HomeSkinData stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(20);
            stored = Pickles.getDefaultPickle().get("SKIN_MODEL", HomeSkinModel.HomeSkinData.class);
        }
        assertNotNull(stored);
        assertEquals(Integer.valueOf(5), stored.getId());
    }
}
