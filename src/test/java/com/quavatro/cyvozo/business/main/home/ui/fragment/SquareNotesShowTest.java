package com.quavatro.cyvozo.business.main.home.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The hall's square tab lists the notes the server gives, each row showing its "des" text. */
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
        answers.put("/api/homepage/get_letter_list", "{\"dm_error\":0,\"error_msg\":\"\",\"sync_key_poll\":5,\"list\":["
                + "{\"id\":1,\"uid\":42,\"liveid\":\"1001\",\"num\":3,\"des\":\"who sings tonight\"},"
                + "{\"id\":2,\"uid\":43,\"liveid\":\"1002\",\"num\":5,\"des\":\"late night talk\"}]}");
        MainActivity main = LocalApi.startMain(server, answers, 7);
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment hall = main.getSupportFragmentManager().findFragmentByTag("fragment_hall");
        LocalApi.waitFor(() -> hall.isAdded() && hall.getView() != null);

        ((ViewPagerTabs) hall.getView().findViewById(R.id.topNavTabLayout)).getTabView(1).performClick();
        // The newest note is listed first; the list scrolls down to the other.
        LocalApi.waitFor(() -> LocalApi.shows(hall.getView(), "late night talk"));
        Fragment square = hall.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSquareFragment).findFirst().get();
        RecyclerView notes = square.getView().findViewById(R.id.recycler);
        notes.scrollToPosition(1);
        LocalApi.waitFor(() -> LocalApi.shows(hall.getView(), "who sings tonight"));
    }
}
