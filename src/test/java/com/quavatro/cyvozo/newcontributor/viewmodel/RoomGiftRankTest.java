package com.quavatro.cyvozo.newcontributor.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ViewController;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel;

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

/**
 * The room contribution rank: one page of App/api/room/rank_list arrives in the view model's
 * LiveData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomGiftRankTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void rankPageArrives() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"start\":0,\"count\":2,"
                + "\"my_rank\":3,\"rank_list\":[{},{}]}}"));

        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s-1";
        LoginManager.getInstance().updateLoginResult(login);
        LocalDomains.prepare(app, server);

        RoomGiftRankViewModel model = new RoomGiftRankViewModel(new ViewController() {
        });
        final GiftContributorListModel[] got = new GiftContributorListModel[1];
        model.getMGiftContributorListModel().observeForever(value -> got[0] = value);
        model.getContributorList("live-9", 77, 0, "day");

        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/api/room/rank_list", url.encodedPath());
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        assertEquals(3, got[0].my_rank);
        assertEquals(2, got[0].contributions.size());
        assertFalse(model.isLoadMore());
    }
}
