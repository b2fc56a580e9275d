/*
 * Checks that two recommend page types, left idle after a first load, reload about ten seconds
 * later and start that load on the main thread. reloadThreads serves one room and creates the page
 * through ViewFactory. It swaps the page's presenter by reflection for Loads, which records the
 * calling thread of each loadLiveList, and refreshes the page. It waits for the page's timer field
 * to be set, sleeps ten and a half seconds in real time, then waits for a second load. Each test
 * checks the second recorded thread.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.HomeRecommendPresenter;
import com.galleza.lovepiggy.IHomeRecommendView;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

/** A recommend page left idle reloads its rooms ten seconds later, and asks for them on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeRecommendReloadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** Notes the thread of each load it is asked for. */
    private static class Loads extends HomeRecommendPresenter {
        /**
         * A CopyOnWriteArrayList, because loads may be recorded from another thread than the
         * test's.
         */
        final List<Thread> threads = new CopyOnWriteArrayList<>();

        Loads(IHomeRecommendView view) {
            super(view);
        }

        @Override
        public void loadLiveList(int size, int tagId, int needTag, int page) {
            // Recorded before super, so the thread is noted even if the load itself throws.
            threads.add(Thread.currentThread());
            super.loadLiveList(size, tagId, needTag, page);
        }
    }

    /**
     * presenterField and timerField are the page's own field names, which differ by class. tagId
     * serves as the page index, the creator id and the start of the room id; 6571 gives room id
     * 657101.
     */
    private List<Thread> reloadThreads(Class<?> page, String presenterField, String timerField, int tagId) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/link/room_all", "{\"dm_error\":0,\"has_more\":0,\"lives\":[{\"id\":\"" + tagId
                + "01\",\"name\":\"quiet songs\",\"creator\":{\"id\":" + tagId + "}}]}");
        LocalApi.start(server, answers, tagId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewParam param = new ViewParam();
        param.index = tagId;
        param.title = "songs";
        CyvoZoBaseView view = ViewFactory.createView(activity, page, param);
        activity.setContentView(view);
        Loads loads = new Loads((IHomeRecommendView) view);
        // Set before refresh, so the first load already goes through Loads.
        ReflectionHelpers.setField(view, presenterField, loads);

        view.refresh();
        // Waits until the timer field is non-null, which marks the first load as done and the
        // reload as set.
        LocalApi.waitFor(() -> ReflectionHelpers.getField(view, timerField) != null); // the rooms came, and the reload is set
        // A real sleep, a little longer than the ten-second reload delay.
        Thread.sleep(10_500); // the user waits on the page
        // At least two loads: the one from refresh and the timed reload.
        LocalApi.waitFor(() -> loads.threads.size() >= 2);
        return loads.threads;
    }

    @Test
    public void tagPageReloadsOnTheMainThread() throws Exception {
        List<Thread> threads = reloadThreads(HomeRecommendView.class, "presenter", "subscription", 6571);
        // Index 1 is the timed reload; the first load came from refresh and is not checked.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));
    }

    @Test
    public void headPageReloadsOnTheMainThread() throws Exception {
        // Same check for the head page, whose presenter and timer fields have other names.
        List<Thread> threads = reloadThreads(HomeHeadRecommendView.class, "recommendLoader", "timerSubscription", 6572);
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));
    }
}
