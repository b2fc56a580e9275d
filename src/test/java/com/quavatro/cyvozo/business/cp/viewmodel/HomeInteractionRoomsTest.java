/*
 * Exercises HomeInteractionListViewModel with no page around it. LocalApi serves one room with
 * has_more 1, and getList(false) requests it. The test waits until getMInteractionListModel()
 * holds a value, then checks that the first page was asked for and that the room fields and the
 * paging flag were mapped from the answer.
 */
package com.quavatro.cyvozo.business.cp.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.DefaultViewController;
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The interaction tab lists the personal (CP) rooms App/api/homepage/get_recommend_personal_room gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeInteractionRoomsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void tabLoadsCpRooms() throws Exception {
        LocalApi.start(server, Collections.singletonMap("/get_recommend_personal_room", "{\"dm_error\":0,\"has_more\":1,"
                + "\"list\":[{\"uid\":5,\"room_name\":\"cp night\",\"live_id\":\"r7\"}]}"), 4102);

        HomeInteractionListViewModel viewModel = new HomeInteractionListViewModel(new DefaultViewController());
        // With false, the request must go out with page=0, as asserted below.
        viewModel.getList(false);

        // The answer arrives asynchronously, so the value stays null until it is mapped.
        LocalApi.waitFor(() -> viewModel.getMInteractionListModel().getValue() != null);
        assertTrue(LocalApi.asked("/get_recommend_personal_room").contains("page=0"));
        InteractionModel room = viewModel.getMInteractionListModel().getValue().getList().get(0);
        assertEquals("cp night", room.getRoomName());
        assertEquals("r7", room.getLiveId());
        // has_more 1 in the answer must map to hasMore() returning true.
        assertTrue(viewModel.getMInteractionListModel().getValue().hasMore());
    }
}
