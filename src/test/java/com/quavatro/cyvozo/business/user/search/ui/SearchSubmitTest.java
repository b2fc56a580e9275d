/*
 * Drives SearchActivity with a LocalApi server that records each request in LocalApi.asked. The
 * first test submits a keyword and then swaps in a layout manager that records the thread the
 * adapter arrives on. The second types keywords and taps the user tab, then checks which path each
 * keyword is sent to. The third checks the text colours of the two tab titles after a search.
 * findText walks the view tree depth first and returns the first TextView the predicate accepts.
 */
package com.quavatro.cyvozo.business.user.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A keyword submitted on the search page is searched as rooms (App/api/room/search) on the first tab, whose list gets
 * the rooms found on the main thread and shows them. The tab shown has its title in the selected colour, the other tab
 * in the normal one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SearchSubmitTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void submittedKeywordShowsRooms() throws Exception {
        // One room, "moon river", in the /room/search answer.
        LocalApi.start(server, Collections.singletonMap("/room/search", "{\"dm_error\":0,\"data\":[{\"id\":\"r8\","
                + "\"show_id\":808,\"name\":\"moon river\",\"creator\":{\"id\":81}}]}"), 4101);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.editText.setText("moon");
        // IME_ACTION_SEARCH is the editor action the page treats as a submit.
        activity.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Up to the task that sends the search: its answer can reach the list only in a later one.
        for (int i = 0; i < 500 && LocalApi.asked("/room/search") == null; i++) {
            // One task at a time, not idle, so the tasks after the request stay queued until the
            // recording layout manager is in place. The cap is 500 rounds of 10 ms, about 5 s.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        // A one-slot array, because the anonymous class can only capture final locals.
        final Thread[] shownOn = new Thread[1];
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // RecyclerView calls onAdapterChanged on its layout manager when its adapter is set or
        // swapped, so the thread recorded is the one that delivered the results.
        list.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
                shownOn[0] = Thread.currentThread();
                super.onAdapterChanged(oldAdapter, newAdapter);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        LocalApi.waitFor(() -> LocalApi.shows(activity.findViewById(R.id.recyclerView), "moon river"));
        // Fails if the adapter was set on any thread other than the main looper's, or never set at
        // all.
        assertSame(Looper.getMainLooper().getThread(), shownOn[0]);
        // The recorded entry holds the query, so the typed keyword must be in it.
        assertTrue(LocalApi.asked("/room/search").contains("keyword=moon"));
    }

    @Test
    public void newKeywordSearchesTheTabTappedTo() throws Exception {
        // No canned answers; only the requests sent matter here.
        LocalApi.start(server, Collections.emptyMap(), 4102);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.editText.setText("moon");
        // Only typing, no editor action: 600 ms of looper time is enough for a room search to be
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LocalApi.waitFor(() -> LocalApi.asked("/room/search") != null);
        // The user taps the second tab, which searches users for the keyword.
        String userTab = activity.getString(R.string.search_by_user_title);
        // Taps the indicator view whose text equals the user-tab title.
        LocalApi.tap(findText(activity.findViewById(R.id.indicator), t -> userTab.equals(t.getText().toString())));
        LocalApi.waitFor(() -> LocalApi.asked("/user/search") != null);

        // A new keyword reloads the tab shown: users are searched for it.
        activity.editText.setText("sun");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // split(" ")[0] takes the path part of an entry, so only a /user/search request carrying
        // keyword=sun passes.
        LocalApi.waitFor(() -> LocalApi.asked.stream().anyMatch(a -> a.split(" ")[0].endsWith("/user/search") && a.contains("keyword=sun")));
    }

    @Test
    public void shownTabTitleIsInTheSelectedColour() throws Exception {
        LocalApi.start(server, Collections.emptyMap(), 4102);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.editText.setText("moon");
        activity.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String roomTab = activity.getString(R.string.search_by_room_title);
        String userTab = activity.getString(R.string.search_by_user_title);
        TextView[] titles = new TextView[2];
        // Each try idles 100 ms of looper time and then looks both titles up again. A width above
        // zero means the room title has been laid out before its colour is read.
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = activity.getWindow().getDecorView();
            titles[0] = findText(root, t -> t.getText().toString().equals(roomTab));
            titles[1] = findText(root, t -> t.getText().toString().equals(userTab));
            return titles[0] != null && titles[1] != null && titles[0].getWidth() > 0;
        });

        int selected = activity.getResources().getColor(R.color.search_top_bar_txt_selected);
        int normal = activity.getResources().getColor(R.color.search_top_bar_txt_normal);
        // The room tab is the first tab, shown after the search, so its title has the selected
        // colour.
        assertEquals(selected, titles[0].getCurrentTextColor());
        assertEquals(normal, titles[1].getCurrentTextColor());
    }

    /**
     * Pre-order search: a node is tested before its children. It returns null when nothing
     * matches, and the loop condition skips views that are not ViewGroups.
     */
    private static TextView findText(View v, Predicate<TextView> wanted) {
        if (v instanceof TextView && wanted.test((TextView) v)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
