/*
 * Checks that the hot page shows both rooms from the answer and that its list is taller than 640
 * pixels. It also checks that a downward drag on the pull-refresh view sends another room_all
 * request. The number of room_all requests is counted before the drag. The test then waits until
 * that count grows and both room names still show.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The hall's hot page fills the screen with its rooms, and pulling it down asks App/api/link/room_all again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeHotPullRefreshTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void pullReloadsTheRooms() throws Exception {
        // Two rooms, night talk and sing along, and two tabs; the third argument goes to LocalApi
        // as given.
        MainActivity main = LocalApi.startMain(server, Collections.singletonMap("/link/room_all", "{\"dm_error\":0,\"has_more\":0,"
                + "\"tags\":[{\"tagid\":0,\"tag_name\":\"hot\"},{\"tagid\":3,\"tag_name\":\"songs\"}],"
                + "\"lives\":[{\"id\":\"1001\",\"name\":\"night talk\",\"creator\":{\"id\":81}},{\"id\":\"1002\",\"name\":\"sing along\",\"creator\":{\"id\":82}}]}"), 4305);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        View window = main.getWindow().getDecorView();
        LocalApi.waitFor(() -> main.findViewById(R.id.homeHotListView) != null
                && LocalApi.shows(window, "night talk") && LocalApi.shows(window, "sing along"));
        View list = main.findViewById(R.id.homeHotListView);
        // The message carries the measured height, so a failure shows how tall the list really
        // was.
        assertTrue("list height " + list.getHeight(), list.getHeight() > 640);

        // Requests from the first load are counted here, so only a request sent after the pull
        // makes the later wait pass.
        long asked = LocalApi.asked.stream().filter(a -> a.startsWith("/api/link/room_all ")).count();
        View pull = main.findViewById(R.id.homeHotPullRefreshView);
        // All events share down time t, and their event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        // Down at y 300, moves to 450 and 900, up at 900: a 600-pixel drag straight down at x 360.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 360, 450, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 360, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 360, 900, 0));
        // Both names must still show after the new request, so a refresh that emptied the list
        // would fail.
        LocalApi.waitFor(() -> LocalApi.asked.stream().filter(a -> a.startsWith("/api/link/room_all ")).count() > asked
                && LocalApi.shows(window, "night talk") && LocalApi.shows(window, "sing along"));
    }
}
