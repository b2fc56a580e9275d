/*
 * Two tests on the hall's square page. Each starts MainActivity against a local server, switches
 * to the second bottom tab and then to the hall's second top tab. The first serves two notes and
 * checks both texts, scrolling to the second row to reach the older one. The second serves one
 * note plus /live/info and /GetRoomPsw answers and taps the note's text. It checks that the audio
 * room activity starts and that the live info request names liveid 1002. Both find the hall by its
 * fragment tag and the square page among the hall's child fragments.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The hall's square tab lists the notes the server gives, each row showing its "des" text; a tap on a note enters its room. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SquareNotesShowTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void squareTabShowsNoteTexts() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Note 2 (late night talk) is the one expected on screen first; note 1 (who sings tonight)
        // is reached by scrolling.
        answers.put("/api/homepage/get_letter_list", "{\"dm_error\":0,\"error_msg\":\"\",\"sync_key_poll\":5,\"list\":["
                + "{\"id\":1,\"uid\":42,\"liveid\":\"1001\",\"num\":3,\"des\":\"who sings tonight\"},"
                + "{\"id\":2,\"uid\":43,\"liveid\":\"1002\",\"num\":5,\"des\":\"late night talk\"}]}");
        MainActivity main = LocalApi.startMain(server, answers, 7);
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait below covers the hall's view not being created yet when the fragment is found.
        Fragment hall = main.getSupportFragmentManager().findFragmentByTag("fragment_hall");
        LocalApi.waitFor(() -> hall.isAdded() && hall.getView() != null);

        ((ViewPagerTabs) hall.getView().findViewById(R.id.topNavTabLayout)).getTabView(1).performClick();
        // The newest note is listed first; the list scrolls down to the other.
        LocalApi.waitFor(() -> LocalApi.shows(hall.getView(), "late night talk"));
        // get() throws when no HomeSquareFragment has been added, which fails the test.
        Fragment square = hall.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSquareFragment).findFirst().get();
        RecyclerView notes = square.getView().findViewById(R.id.recycler);
        // Position 1 is the second row, here who sings tonight.
        notes.scrollToPosition(1);
        LocalApi.waitFor(() -> LocalApi.shows(hall.getView(), "who sings tonight"));
    }

    @Test
    public void noteTapEntersItsRoom() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/api/homepage/get_letter_list", "{\"dm_error\":0,\"error_msg\":\"\",\"sync_key_poll\":5,\"list\":["
                + "{\"id\":2,\"uid\":43,\"liveid\":\"1002\",\"num\":5,\"des\":\"late night talk\"}]}");
        // The room 1002 is an audiolive room created by user 43, the note's uid.
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"1002\",\"live_type\":\"audiolive\",\"creator\":{\"id\":43}}}");
        // The data field is itself a JSON string, so it is escaped twice in the Java source; its
        // lock value is unlock.
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        MainActivity main = LocalApi.startMain(server, answers, 8);
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment hall = main.getSupportFragmentManager().findFragmentByTag("fragment_hall");
        LocalApi.waitFor(() -> hall.isAdded() && hall.getView() != null);
        ((ViewPagerTabs) hall.getView().findViewById(R.id.topNavTabLayout)).getTabView(1).performClick();
        // The pager slides to the square page as frames are drawn; here the clock moves and the slide ends.
        ViewPager pages = hall.getView().findViewById(R.id.homeViewPager);
        // One second of clock time lets the pager's scroller finish; the two computeScroll calls
        // then stand in for drawn frames and move the pager to its end position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll();
        pages.computeScroll();
        View window = main.getWindow().getDecorView();
        LocalApi.waitFor(() -> LocalApi.shows(window, "late night talk"));

        // The user taps the middle of the note's text.
        Fragment square = hall.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSquareFragment).findFirst().get();
        RecyclerView notes = square.getView().findViewById(R.id.recycler);
        // Rows are matched by their notes_content text; text stays null if no row matches.
        TextView text = null;
        for (int i = 0; i < notes.getChildCount(); i++) {
            TextView t = notes.getChildAt(i).findViewById(R.id.notes_content);
            if (t != null && "late night talk".contentEquals(t.getText())) {
                text = t;
            }
        }
        // Clears earlier starts, so nextStarted below returns the activity the tap opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LocalApi.tap(text);

        assertEquals(AudioRoomActivity.class.getName(), LocalApi.nextStarted().getComponent().getClassName());
        // The recorded /live/info request must mention 1002, the liveid of the tapped note.
        assertTrue(LocalApi.asked("/live/info").contains("1002"));
    }
}
