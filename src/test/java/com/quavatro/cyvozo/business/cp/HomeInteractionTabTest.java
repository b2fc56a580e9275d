package com.quavatro.cyvozo.business.cp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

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

/** The hall's interaction tab shows a row for each CP room App/api/homepage/get_recommend_personal_room lists. */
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
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.homeViewPager)).setCurrentItem(2);
        View window = main.getWindow().getDecorView();
        LocalApi.waitFor(() -> main.findViewById(R.id.recentRecyclerView) != null
                && LocalApi.shows(window, "cp night") && LocalApi.shows(window, "cp day"));
    }
}
