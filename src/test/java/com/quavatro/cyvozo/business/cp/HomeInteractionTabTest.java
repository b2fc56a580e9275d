/*
 * Checks that the hall's interaction tab fills its recent list from get_recommend_personal_room
 * under two timings. The first test lets the answer arrive whenever it does and waits for both
 * room names. The second wraps the server's dispatcher so the room request blocks on a latch until
 * the tab is seen laid out empty. It then releases the request and checks that the late room shows
 * with a non-zero list and row size.
 */
package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The hall's interaction tab shows a row for each CP room App/api/homepage/get_recommend_personal_room lists, also when
 * the answer comes after the tab is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeInteractionTabTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void tabShowsTwoRooms() throws Exception {
        MainActivity main = LocalApi.startMain(server, Collections.singletonMap("/get_recommend_personal_room", "{\"dm_error\":0,\"has_more\":0,\"list\":["
                + "{\"uid\":5,\"nick\":\"ann\",\"room_name\":\"cp night\",\"live_id\":\"r7\",\"type\":1,\"num\":3},"
                + "{\"uid\":6,\"nick\":\"bob\",\"room_name\":\"cp day\",\"live_id\":\"r8\",\"type\":3,\"num\":2}]}"), 4306);
        // Runs the main-thread work queued during startup before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        // Lets the tab switch settle so the hall's pager exists before its item is set.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.homeViewPager)).setCurrentItem(2);
        View window = main.getWindow().getDecorView();
        LocalApi.waitFor(() -> main.findViewById(R.id.recentRecyclerView) != null
                && LocalApi.shows(window, "cp night") && LocalApi.shows(window, "cp day"));
    }

    @Test
    public void roomsThatComeAfterTheTabIsLaidOutShow() throws Exception {
        MainActivity main = LocalApi.startMain(server, Collections.singletonMap("/get_recommend_personal_room", "{\"dm_error\":0,\"has_more\":1,\"list\":["
                + "{\"uid\":5,\"nick\":\"ann\",\"room_name\":\"cp night\",\"live_id\":\"r7\",\"type\":1,\"num\":3}]}"), 4307);
        // The server holds the first page (more follow) back until the tab has been laid out empty.
        CountDownLatch laidOut = new CountDownLatch(1);
        // The array form lets the anonymous dispatcher set a flag that the waits below read.
        boolean[] asked = new boolean[1];
        // LocalApi's dispatcher is kept so every request, including the held one, still gets its
        // canned answer.
        Dispatcher answers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().contains("/get_recommend_personal_room")) {
                    asked[0] = true;
                    // Blocks the server thread for up to 10 seconds. If the latch is never counted
                    // down, the request is answered anyway once the wait times out.
                    laidOut.await(10, TimeUnit.SECONDS);
                }
                return answers.dispatch(request);
            }
        });
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment hall = main.getSupportFragmentManager().findFragmentByTag("fragment_hall");
        // The hall fragment may not have its view yet, and its tab bar can only be found inside
        // that view.
        LocalApi.waitFor(() -> hall.isAdded() && hall.getView() != null);
        ((ViewPagerTabs) hall.getView().findViewById(R.id.topNavTabLayout)).getTabView(2).performClick();
        View window = main.getWindow().getDecorView();
        // The request has arrived, the list exists and no room shows yet. This is the
        // laid-out-empty state that the late answer must update.
        LocalApi.waitFor(() -> asked[0] && !LocalApi.shows(window, "cp night") && main.findViewById(R.id.recentRecyclerView) != null);

        // Releases the held request, so the room answer now arrives after layout.
        laidOut.countDown();
        LocalApi.waitFor(() -> LocalApi.shows(window, "cp night"));
        ViewGroup list = main.findViewById(R.id.recentRecyclerView);
        View row = list.getChildAt(0);
        // Sizes are printed on failure. A zero width or height would mean the data arrived but the
        // list or row was never laid out.
        assertTrue(list.getWidth() + "x" + list.getHeight(), list.getWidth() > 0 && list.getHeight() > 0);
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() > 0 && row.getHeight() > 0);
    }
}
