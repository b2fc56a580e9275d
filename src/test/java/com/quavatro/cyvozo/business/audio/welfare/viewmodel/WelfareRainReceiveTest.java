package com.quavatro.cyvozo.business.audio.welfare.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel;

import org.json.JSONObject;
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
 * Welfare rain: grabbing a rain posts the room, tag and id to the App host; the reward comes back
 * to the view model and loading ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WelfareRainReceiveTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void rewardArrives() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"image\":\"http://img/r.png\",\"text\":\"+10\"}}"));

        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        LocalDomains.prepare(app, server);

        WelfareRainViewModel model = new WelfareRainViewModel();
        final WelfareReceiveModel[] got = new WelfareReceiveModel[1];
        final Boolean[] loading = new Boolean[1];
        model.getWelfareReceive().observeForever(value -> got[0] = value);
        model.getLoading().observeForever(value -> loading[0] = value);
        model.postWelfareReceive("live-9", 2, 31);
        assertTrue(loading[0]);

        RecordedRequest request = null;
        for (int i = 0; i < 250 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r != null && "POST".equals(r.getMethod())) {
                request = r;
            }
        }
        assertNotNull(request);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("live-9", body.getString("liveid"));
        assertEquals(2, body.getInt("tag"));
        assertEquals(31, body.getInt("id"));
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        assertEquals("+10", got[0].getText());
        assertFalse(loading[0]);
    }
}
