/*
 * Serves a domain answer and a two-entry banner list from a MockWebServer, then loads a
 * CampaignPresenter for room7 into a BannerLayout whose setAdapter records the calling thread. The
 * test checks the request's path and live_id and waits for an adapter. It then expects the banner
 * to be visible with two items, with the adapter set on the main thread.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;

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
 * A room's campaign banner asks App/api/activity/banner_list for the room (off the main thread) and shows its
 * campaigns on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CampaignBannerLoadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Resets the domain state so the next test builds a fresh DomainManager with no leftover
        // local address.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void bannerShowsRoomCampaigns() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"banner_list\":["
                + "{\"id\":4,\"pic\":\"http://" + local + "/a.png\",\"jmp_url\":\"http://" + local + "/a\",\"use_api\":0,\"is_start\":true},"
                + "{\"id\":5,\"pic\":\"http://" + local + "/b.png\",\"jmp_url\":\"http://" + local + "/b\",\"use_api\":0,\"is_start\":true}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        final Thread[] shownOn = new Thread[1];
        // Overriding setAdapter is where the test sees which thread shows the campaigns.
        BannerLayout banner = new BannerLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void setAdapter(Adapter adapter) {
                shownOn[0] = Thread.currentThread();
                super.setAdapter(adapter);
            }
        };
        // Starting hidden means the VISIBLE check below can pass only if loading the campaigns
        // shows the banner.
        banner.setVisibility(View.GONE);
        // The room id comes from a supplier that always returns room7, and campaign clicks are
        // ignored.
        CampaignPresenter presenter = new CampaignPresenter(() -> "room7", banner, campaign -> { });
        presenter.load();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/activity/banner_list", request.getRequestUrl().encodedPath());
        assertEquals("room7", request.getRequestUrl().queryParameter("live_id"));
        // Polls up to 250 × 20 ms, idling the main looper so adapter work posted there can run.
        for (int i = 0; i < 250 && banner.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The presenter is destroyed as soon as the wait ends, before any assert can throw.
        presenter.destroy();
        assertNotNull(banner.getAdapter());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Both entries have is_start true and use_api 0, and both must become items, giving 2.
        assertEquals(2, banner.getAdapter().getItemCount());
        assertSame(Looper.getMainLooper().getThread(), shownOn[0]);
    }
}
