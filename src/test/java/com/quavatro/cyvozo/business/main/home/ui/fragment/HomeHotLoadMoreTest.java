/*
 * Checks that the hall's hot list, once filled with a first page of 20 rooms, asks for page 2 when
 * scrolled to its end. One answer for /link/room_all serves both the tab list and the rooms. It
 * sets has_more to 1, so a next page is on offer. Setup drops the domain manager singleton, starts
 * the local server, marks privacy as agreed and gives the package a signature. The test then
 * starts MainActivity and switches to the second bottom tab. The list gets a size before it is
 * scrolled.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.PrivacyState;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The main page's hot list shows its rooms and, scrolled to its load-more footer, asks App/api/link/room_all for page 2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeHotLoadMoreTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void footerLoadsNextPage() throws Exception {
        // Builds 20 rooms joined by commas after the first, e.g. i = 1 gives id 901, name room 1
        // and creator 81; i = 20 gives id 920 and creator 100.
        StringBuilder lives = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            lives.append(i > 1 ? "," : "").append("{\"id\":\"").append(900 + i).append("\",\"name\":\"room ").append(i).append("\",\"creator\":{\"id\":").append(80 + i).append("}}");
        }
        // The tab list and a tab's rooms come from the same path.
        DomainManager.getInstance().stopRefreshDomain();
        // With the static instance cleared after its refresh is stopped, the next getInstance call
        // builds a new manager instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, Collections.singletonMap("/link/room_all", "{\"dm_error\":0,\"has_more\":1,"
                + "\"tags\":[{\"tagid\":0,\"tag_name\":\"hot\"},{\"tagid\":3,\"tag_name\":\"songs\"}],\"lives\":[" + lives + "]}"), 4301);
        // Both steps run before MainActivity is built, so the activity starts with privacy agreed
        // and the package holding one signature.
        PrivacyState.setAgreePrivacy();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("0102")};

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Runs pending main-thread tasks so startup work is done before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        // A one-element array lets the lambda below store the found list, since a lambda can't
        // assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        // More than 5 items means the first page of rooms has been bound.
        LocalApi.waitFor(() -> (list[0] = main.findViewById(R.id.homeHotListView)) != null && list[0].getAdapter().getItemCount() > 5);
        // An explicit measure and layout give the list a 720 by 1280 size; with zero height there
        // would be nothing to scroll.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 720, 1280);
        // Scrolled down to its end, the list lays out its load-more footer.
        list[0].scrollBy(0, 100000);
        // 100000 pixels is far past 20 rows, so the list reaches its end. The wait then looks for
        // a recorded room_all line containing page=2.
        LocalApi.waitFor(() -> LocalApi.asked.stream().anyMatch(a -> a.startsWith("/api/link/room_all ") && a.contains("page=2")));
    }
}
