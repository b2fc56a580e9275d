/*
 * Opens user 62's home page through DMGT against LocalApi's server and waits until its medal grid
 * holds three icons and its gift grid two. The medal answer has two verify groups with one and two
 * entries, so the count of 3 spans both groups. The gift answer lists two gifts. Both grids use
 * the same inner id, rvGridIcon, and are told apart by their parent views.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A user's home shows the medals and the gifts the server lists for that user in its two icon grids. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserHomeIconGridTest {
    /**
     * Started by LocalApi.start inside the test and stopped in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void gridsShowMedalsAndGifts() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"user\":{\"id\":62,\"nick\":\"neighbor\"}}");
        // Groups of one and two icons, which the medal grid shows as 3 items in all.
        answers.put("/verify_list_new", "{\"dm_error\":0,\"verify_group\":[{\"list\":[{\"url_3x\":\"a\"}]},"
                + "{\"list\":[{\"url_3x\":\"b\"},{\"url_3x\":\"c\"}]}]}");
        // Two gifts, rose and ring, so the gift grid should hold 2 items.
        answers.put("/gift/user_statistic", "{\"dm_error\":0,\"data\":{\"gift\":[{\"id\":1,\"name\":\"rose\",\"num\":3},"
                + "{\"id\":2,\"name\":\"ring\",\"num\":1}]}}");
        // The DomainManager singleton is reset before LocalApi.start.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, 4302);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.startUserHome(app, 62);
        // Built from the intent that DMGT started on the application.
        OtherUserHomeActivity page = Robolectric.buildActivity(OtherUserHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // The parent ids tell the two grids apart, since both inner lists share rvGridIcon.
        RecyclerView medals = page.findViewById(R.id.view_user_medal).findViewById(R.id.rvGridIcon);
        RecyclerView gifts = page.findViewById(R.id.view_user_gift).findViewById(R.id.rvGridIcon);
        // Both counts are checked in one condition, so the wait ends only once both grids are
        // filled.
        LocalApi.waitFor(() -> medals.getAdapter().getItemCount() == 3 && gifts.getAdapter().getItemCount() == 2);
    }
}
