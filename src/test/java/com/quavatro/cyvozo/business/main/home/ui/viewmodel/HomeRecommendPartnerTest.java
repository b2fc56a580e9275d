/*
 * Checks that the hot tab's view model loads random partners from the local server and maps them
 * into its partner list. The test queues the domain map and one partner answer, calls
 * getHomeRecommendPartner, and checks the request path. It then polls the main looper until the
 * LiveData holds the list, and tearDown resets the shared domain state.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.DefaultViewController;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerModel;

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
import okhttp3.mockwebserver.RecordedRequest;

/** The hot tab asks the App host for random partners and shows the ones it gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeRecommendPartnerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Resets shared state in this order: stop refreshing, shut the server, drop the property,
        // then clear the DomainManager singleton for the next test.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void partnersArriveInViewModel() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // One partner, whose nested user id 501 and live_id L9 are the values the assertions below
        // expect after mapping.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"partners\":"
                + "[{\"user\":{\"id\":501,\"nick\":\"kiki\"},\"live_id\":\"L9\",\"nature_name\":\"sunny\"}]}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        HomeHotViewModel viewModel = new HomeHotViewModel(new DefaultViewController());
        viewModel.getHomeRecommendPartner();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // A null request means nothing arrived within 5 s.
        assertNotNull(request);
        assertEquals("/api/homepage/partner/random", request.getRequestUrl().encodedPath());
        List<HomeRecommendPartnerModel> partners = null;
        // Polls at most 100 times with 20 ms sleeps, about 2 s, idling the main looper each time
        // so queued work can set the list.
        for (int i = 0; i < 100 && partners == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            partners = viewModel.getMRecommendPartnerList().getValue();
        }
        assertNotNull(partners);
        assertEquals(1, partners.size());
        // The answer's user.id is expected to arrive as the model's uid field.
        assertEquals(501, partners.get(0).getUser().uid);
        assertEquals("L9", partners.get(0).getLive_id());
    }
}
