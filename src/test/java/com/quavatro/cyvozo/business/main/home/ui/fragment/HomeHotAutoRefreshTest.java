package com.quavatro.cyvozo.business.main.home.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockWebServer;

/** After a load more, the hall's ten-second refresh of page 1 replaces the rooms shown instead of adding them again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeHotAutoRefreshTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    private static String page(int first) {
        StringBuilder lives = new StringBuilder();
        for (int i = first; i < first + 20; i++) {
            lives.append(i > first ? "," : "").append("{\"id\":\"").append(900 + i).append("\",\"name\":\"room ").append(i).append("\",\"creator\":{\"id\":").append(80 + i).append("}}");
        }
        return "{\"dm_error\":0,\"has_more\":1,\"tags\":[{\"tagid\":0,\"tag_name\":\"hot\"},{\"tagid\":3,\"tag_name\":\"songs\"}],\"lives\":[" + lives + "]}";
    }

    @Test
    public void refreshAfterLoadMoreShowsPageOneOnce() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        answers.put("/link/room_all", page(1));
        MainActivity main = LocalApi.startMain(server, answers, 4302);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        RecyclerView[] list = new RecyclerView[1];
        LocalApi.waitFor(() -> (list[0] = main.findViewById(R.id.homeHotListView)) != null && list[0].getAdapter().getItemCount() > 20);
        shadowOf(Looper.getMainLooper()).idle();
        int pageOne = list[0].getAdapter().getItemCount();
        list[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 720, 1280);

        answers.put("/link/room_all", page(21));
        list[0].scrollBy(0, 100000); // to the load-more footer
        LocalApi.waitFor(() -> list[0].getAdapter().getItemCount() == pageOne + 20);

        answers.put("/link/room_all", page(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the auto refresh loads page 1
        LocalApi.waitFor(() -> list[0].getAdapter().getItemCount() == pageOne);
    }

    /** A hall that had no tabs yet keeps asking for them every ten seconds, also after an ask failed, and shows them once they come. */
    @Test
    public void tabsAreAskedAgainAfterAFailedAsk() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        answers.put("/link/room_all", "{\"dm_error\":0,\"tags\":[],\"lives\":[]}");
        MainActivity main = LocalApi.startMain(server, answers, 4303);
        shadowOf(Looper.getMainLooper()).idle();
        LocalApi.tap(((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1));
        LocalApi.waitFor(() -> asks("needtag=0") > 0); // the empty tab list came, and the hall asked for its rooms
        shadowOf(Looper.getMainLooper()).idle();

        answers.put("/link/room_all", "{\"dm_error\":500,\"error_msg\":\"busy\"}");
        int tabAsks = asks("needtag=1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the refresh asks for the tabs, and fails
        LocalApi.waitFor(() -> asks("needtag=1") > tabAsks);

        answers.put("/link/room_all", page(1));
        RecyclerView[] list = new RecyclerView[1];
        LocalApi.waitFor(() -> { // the clock runs on, as the user waits, to the next ten-second ask (a late answer can cancel one)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return (list[0] = main.findViewById(R.id.homeHotListView)) != null && list[0].getAdapter().getItemCount() > 20;
        });
    }

    private static int asks(String param) {
        return (int) LocalApi.asked.stream().filter(a -> a.startsWith("/api/link/room_all ") && a.contains(param)).count();
    }
}
