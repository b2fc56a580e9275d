/*
 * Runs VerifyPresenter.loadData against a local MockWebServer and checks the verification groups
 * it hands to its view. The server answers first with a domain table pointing "App" at itself,
 * then with one group. The listener stores the list it gets in the volatile shown field, and the
 * test polls the main looper until that field is set.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.user.privilege.model.result.VerifyClassifyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The verification page lists the groups App/api/user/info/verify_list_new gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VerifyClassifyListTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile, so a write from whichever thread runs the callback is seen by the polling loop on
     * the test thread.
     */
    private volatile ArrayList<VerifyClassifyInfo> shown;

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void verifyPageListsGroups() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // One group named "games" of type 1 whose "list" holds two items, ids 3 and 4; the asserts
        // expect them as the group's verifyInfos.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"verify_group\":"
                + "[{\"name\":\"games\",\"type\":1,\"list\":[{\"id\":3},{\"id\":4}]}]}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        VerifyPresenter presenter = new VerifyPresenter(new ViewCallbacks.BannerListener() {
            // Banners are ignored; only the groups are checked.
            @Override
            public void setBanners(ArrayList<HomeBannerItemModel> banners) {
            }

            @Override
            public void setVerifyClassifies(ArrayList<VerifyClassifyInfo> classifies) {
                shown = classifies;
            }
        });
        presenter.loadData();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/info/verify_list_new", request.getRequestUrl().encodedPath());
        // Up to 100 rounds of 20 ms, about two seconds.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no groups arrived in time, shown is still null and this line throws
        // NullPointerException.
        assertEquals(1, shown.size());
        assertEquals("games", shown.get(0).name);
        assertEquals(2, shown.get(0).verifyInfos.size());
    }
}
