/*
 * Checks that the recent rooms fragment, added to a bare FragmentActivity, shows the room name
 * from the /link/past_view answer. The answer map is given to LocalApi.start first and filled
 * afterwards. A ConcurrentHashMap lets the entry be put while the server may already be reading
 * it. The portrait link points at the same local server.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The recent rooms page lists the rooms App/api/link/past_view gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeRecentPageTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void pageListsRecentRooms() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        LocalApi.start(server, answers, 5201);
        // The port is known only after the server starts, so the link is built at this point.
        String portrait = "http://127.0.0.1:" + server.getPort() + "/p9.png";
        answers.put("/link/past_view", "{\"dm_error\":0,\"error_msg\":\"\",\"past_view\":[{\"id\":\"r5\","
                + "\"name\":\"late show\",\"online_users\":3,\"creator\":{\"id\":9,\"portrait\":\"" + portrait + "\"}}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeRecentFragment page = new HomeRecentFragment();
        // commitNow adds the fragment at once, so page.getView() exists when the wait below
        // begins.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Passes once late show appears anywhere under the fragment's view.
        LocalApi.waitFor(() -> LocalApi.shows(page.getView(), "late show"));
    }
}
