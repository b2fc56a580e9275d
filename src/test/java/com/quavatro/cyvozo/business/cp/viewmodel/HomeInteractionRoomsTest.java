package com.quavatro.cyvozo.business.cp.viewmodel;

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
import com.galleza.lovepiggy.DefaultViewController;
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionListModel;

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

/** The interaction tab lists the personal (CP) rooms App/api/homepage/get_recommend_personal_room gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeInteractionRoomsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void tabLoadsCpRooms() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"has_more\":1,"
                + "\"list\":[{\"uid\":5,\"nick\":\"amy\",\"room_name\":\"cp night\",\"live_id\":\"r7\"}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        HomeInteractionListViewModel viewModel = new HomeInteractionListViewModel(new DefaultViewController());
        viewModel.getList(false);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/homepage/get_recommend_personal_room", request.getRequestUrl().encodedPath());
        assertEquals("0", request.getRequestUrl().queryParameter("page"));
        InteractionListModel rooms = null;
        for (int i = 0; i < 100 && rooms == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            rooms = viewModel.getMInteractionListModel().getValue();
        }
        assertNotNull(rooms);
        assertEquals("cp night", rooms.getList().get(0).getRoomName());
        assertEquals("r7", rooms.getList().get(0).getLiveId());
        assertTrue(rooms.hasMore());
    }
}
