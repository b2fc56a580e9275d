/*
 * Robolectric test of GiftWallDataManager asking a MockWebServer for a room's gifts. Two responses
 * are queued: the domain config that maps App to the server, then a gift list of two gifts. After
 * loadGifts the test checks the path and query of the first request the server recorded. It then
 * polls the main looper until the listener's setData delivers the list, and checks the list's
 * contents and the thread it arrived on.
 */
package com.cyvozo.gift.giftwall.delegate.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel;
import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.GiftWallDataListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The gift wall asks App/api/base_giftwall/gift_wall for the room's gifts and hands the list to
 * its listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GiftListLoadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void giftListLoadsIntoWall() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // MockWebServer serves queued responses in arrival order whatever the path, so the domain
        // config has to be fetched before the gift list or the two bodies would swap.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"dft_select\":2,"
                + "\"gifts\":[{\"id\":1,\"name\":\"rose\",\"gold\":1},{\"id\":2,\"name\":\"car\",\"gold\":520}]}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        // One-slot arrays let the anonymous listener store a result, and the thread it ran on,
        // where the test can read them.
        final Object[] got = new Object[1];
        final Thread[] gotOn = new Thread[1];
        GiftWallDataManager manager = new GiftWallDataManager();
        manager.setRoomId("room-9");
        manager.setLiveId("live-9");
        manager.setBizType(1);
        // Only setData records anything; the special, packer and score callbacks are left empty.
        manager.setListener(new GiftWallDataListener() {
            @Override
            public void setData(List<GiftModel> gifts) {
                gotOn[0] = Thread.currentThread();
                got[0] = gifts;
            }

            @Override
            public void setSpecialData(List<SpecialGiftModel> specialGifts) {
            }

            @Override
            public void setPackersData(PackersListModel packers) {
            }

            @Override
            public void setScoreData(GiftListModel scoreGifts) {
            }
        });
        manager.loadGifts();

        // takeRequest waits up to 5 s and gives null on timeout, which makes this line fail rather
        // than hang.
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/api/base_giftwall/gift_wall", url.encodedPath());
        // live_id and bz_type come from setLiveId("live-9") and setBizType(1) above.
        assertEquals("live-9", url.queryParameter("live_id"));
        assertEquals("1", url.queryParameter("bz_type"));
        // Polls up to 250 rounds of about 20 ms, roughly 5 s, for setData to be called.
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked")
        List<GiftModel> gifts = (List<GiftModel>) got[0];
        assertNotNull(gifts);
        assertEquals(2, gifts.size());
        // Index 1 is the second gift in the queued body, "car" at 520 gold.
        assertEquals("car", gifts.get(1).name);
        assertEquals(520, gifts.get(1).gold);
        // The list must arrive on the main looper's thread, not on the thread that ran the
        // request.
        assertSame(Looper.getMainLooper().getThread(), gotOn[0]);
    }
}
