/*
 * Checks the friend list on the message tab of the main screen against canned answers for
 * App/api/user/relation/mutual. Both tests open the tab, switch the ViewPager to page 1 and find
 * the friend page among the pager's children. They then act on its RecyclerView with taps,
 * synthetic pulls or drags. Requests are checked through LocalApi.asked, whose entries are matched
 * by a path followed by a space. The first test counts entries before and after a pull. The second
 * counts only entries for the next page.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** In the message tab's friend list a tap on a row opens that friend's home, and a pull asks App/api/user/relation/mutual again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RelationshipRowTapTest {
    /**
     * A fresh server for each test instance; LocalApi stops it after every test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void rowOpensHomeAndPullReloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The canned answer holds two mutual friends, id 42 "moon" and id 43 "star", so two rows
        // are expected.
        MainActivity main = LocalApi.startMain(server, Collections.singletonMap("/api/user/relation/mutual", "{\"dm_error\":0,\"error_msg\":\"\",\"start\":0,\"total\":2,\"users\":["
                + "{\"relation\":\"mutual\",\"user\":{\"id\":42,\"nick\":\"moon\"}},{\"relation\":\"mutual\",\"user\":{\"id\":43,\"nick\":\"star\"}}]}"), 4309);
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(0).performClick();
        // Runs the work posted by the tab click before the pager is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.im_chat_viewpager);
        // false skips the smooth scroll, so the pager's scroll offset is already at page 1 when
        // the children are scanned.
        pager.setCurrentItem(1, false);
        View window = main.getWindow().getDecorView();
        LocalApi.waitFor(() -> LocalApi.shows(window, "moon") && LocalApi.shows(window, "star"));
        View friends = null;
        // The pager keeps neighbouring pages as children too; the page shown is the one whose left
        // edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof UserRelationshipItemView && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                friends = pager.getChildAt(i);
            }
        }
        RecyclerView list = friends.findViewById(R.id.list);
        // One row for each user in the answer.
        assertEquals(2, list.getChildCount());

        // A tap on the second row's name opens that friend's home.
        View name = list.getChildAt(1).findViewById(R.id.tv_username);
        // Clears earlier starts so the intent read after the tap is the one the tap made.
        shadowOf(app).clearNextStartedActivities();
        LocalApi.tap(name);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), home.getComponent().getClassName());
        // Row 1 is "star", whose id in the answer is 43.
        assertEquals(43, home.getIntExtra("user_id", 0));

        // The trailing space in the prefix keeps a longer path that starts with the same text from
        // being counted. The count taken now is the baseline the pull must exceed.
        long asked = LocalApi.asked.stream().filter(a -> a.startsWith("/api/user/relation/mutual ")).count();
        View pull = friends.findViewById(R.id.pull_refresh);
        // All four events share one down time t. The finger goes down at y 100, moves to 250 and
        // then 700, and lifts there, a 600 px pull downward.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 360, 250, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 360, 700, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 360, 700, 0));
        // Passes once at least one more mutual request is recorded than before the pull.
        LocalApi.waitFor(() -> LocalApi.asked.stream().filter(a -> a.startsWith("/api/user/relation/mutual ")).count() > asked);
    }

    @Test
    public void scrollToEndAsksNextPageOnce() throws Exception {
        // Builds 30 users, ids 100 to 129 with nicks friend0 to friend29, with a comma before
        // every entry but the first. A total of 60 tells the list that a second page exists.
        StringBuilder users = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            users.append(i == 0 ? "" : ",").append("{\"relation\":\"mutual\",\"user\":{\"id\":").append(100 + i)
                    .append(",\"nick\":\"friend").append(i).append("\"}}");
        }
        MainActivity main = LocalApi.startMain(server, Collections.singletonMap("/api/user/relation/mutual",
                "{\"dm_error\":0,\"error_msg\":\"\",\"start\":0,\"total\":60,\"users\":[" + users + "]}"), 4309);
        // Taps through LocalApi rather than performClick.
        LocalApi.tap(((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.im_chat_viewpager);
        pager.setCurrentItem(1, false);
        View window = main.getWindow().getDecorView();
        LocalApi.waitFor(() -> LocalApi.shows(window, "friend0"));
        View friends = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof UserRelationshipItemView && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                friends = pager.getChildAt(i);
            }
        }
        RecyclerView list = friends.findViewById(R.id.list);
        // Brings the last row of the first page, index 29, onto the screen.
        list.scrollToPosition(29);
        LocalApi.waitFor(() -> LocalApi.shows(window, "friend29"));

        // Two slow drags up at the end of the full first page, the second before the next page has answered: one
        // request for the next page (start 30) goes out.
        dragUp(list);
        dragUp(list);
        LocalApi.waitFor(() -> nextPageAsks() > 0);
        // After the first next-page request shows up, 300 ms of real time and an idle give a
        // second request time to be sent and recorded before the exact count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Both drags together must yield exactly one request for start 30.
        assertEquals(1, nextPageAsks());
    }

    /**
     * 30 is the size of the first page, so start=30 marks a request for the second page.
     */
    private static long nextPageAsks() {
        return LocalApi.asked.stream().filter(a -> a.startsWith("/api/user/relation/mutual ") && a.contains("start=30")).count();
    }

    /** A finger that moves up and rests before it lifts, so the list stops without a fling. */
    private static void dragUp(View list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts mid-width at 80% of the list's height and moves up from there.
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger rises 60 px and then 120 px over 200 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - 120, 0));
        // The finger holds still at the same point for 800 ms before lifting at t + 1100.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 120, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - 120, 0));
    }
}
