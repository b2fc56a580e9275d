/*
 * Checks AudioWishViewModel.requestRoomWishEnter against a MockWebServer that serves both the
 * domain map, with App pointing back at the server, and the wish-state answer. The application is
 * handed to ApplicationContextHolder and LocalDomains.prepare before the view model is made. An
 * observeForever observer copies each wishEnterEvent value into a one-element array. The test
 * first polls for the recorded request and checks its live_id query parameter, then polls until
 * the observer has run and checks is_open 1 and is_complete 0. tearDown resets the domain
 * singleton, the property and the server.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Room gift wish: entering a room asks the App host for the wish state of the live, and the answer
 * reaches the view model's wishEnterEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomWishEnterTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void wishStateArrives() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // is_open 1 and is_complete 0 differ, so each field is checked against its own value and a
        // swap would fail.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"is_open\":1,\"is_complete\":0}}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        AudioWishViewModel model = new AudioWishViewModel();
        final WishEnterModel[] got = new WishEnterModel[1];
        // observeForever needs no lifecycle owner, so the value is delivered without any activity.
        model.getWishEnterEvent().observeForever(value -> got[0] = value);
        model.requestRoomWishEnter("live-7");

        HttpUrl url = null;
        // The main looper is idled before each 20 ms wait so tasks posted there can start the
        // request; 250 rounds allow about 5 seconds.
        for (int i = 0; i < 250 && url == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r != null) {
                url = r.getRequestUrl();
            }
        }
        assertNotNull(url);
        // The id must travel as a query parameter named live_id; a body field would leave this
        // null.
        assertEquals("live-7", url.queryParameter("live_id"));
        // LiveData calls observers on the main thread, so each round sleeps for the network thread
        // and then idles until got[0] is set.
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        assertEquals(1, got[0].isOpen());
        assertEquals(0, got[0].isComplete());
    }
}
