/*
 * Walks from the main activity to the own user home, opens the full CP list through the More link,
 * and drops the first CP via its menu and the confirmation dialog. LocalApi answers user info with
 * id 4311, the same number passed to startMain and startUserHome. It serves the same two-CP list
 * for both the home summary and the full list. The test then checks that the cancel request names
 * the dropped partner and that only the other row remains.
 */
package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** On the own home's all-CP list, a CP's menu drops the CP: App/api/pattern/cancel goes out and only that row goes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserAllCpListDropTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void droppedCpRowGoes() throws Exception {
        String cps = "{\"dm_error\":0,\"has_more\":0,\"list\":[{\"pattern_nick\":\"moon\",\"value\":20,\"user\":{\"id\":71,\"nick\":\"luna\"}},"
                + "{\"pattern_nick\":\"sun\",\"value\":30,\"user\":{\"id\":72,\"nick\":\"sol\"}}]}";
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"user\":{\"id\":4311,\"nick\":\"me\"}}");
        answers.put("/pattern/infos", cps);
        // The same list answers both paths so the summary and the full page agree.
        answers.put("/pattern/all_list", cps);
        MainActivity main = LocalApi.startMain(server, answers, 4311);
        DMGT.startUserHome(main, 4311);
        OtherUserHomeActivity home = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View more = home.findViewById(R.id.view_user_cp).findViewById(R.id.tvMore);
        LocalApi.waitFor(more::isShown);
        more.requestRectangleOnScreen(new Rect(0, 0, more.getWidth(), more.getHeight()), true); // scrolled to, as a user would
        LocalApi.tap(more);

        // The More tap starts the list page; LocalApi.nextStarted hands that intent to
        // buildActivity.
        UserAllCpListActivity page = Robolectric.buildActivity(UserAllCpListActivity.class, LocalApi.nextStarted()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Two children means both CPs from the answer are bound and laid out.
        LocalApi.waitFor(() -> list.getChildCount() == 2);
        // Row 0 is luna with id 71. Tapping it opens that CP's menu dialog.
        LocalApi.tap(list.getChildAt(0));
        LocalApi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvDropCpRelation));
        LocalApi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)); // the confirmation

        // The adapter count is checked along with the request, because the request alone does not
        // prove the row was removed.
        LocalApi.waitFor(() -> LocalApi.asked("/pattern/cancel") != null && list.getAdapter().getItemCount() == 1);
        assertTrue(LocalApi.asked("/pattern/cancel"), LocalApi.asked("/pattern/cancel").contains("tid=71"));
        // The child count can lag behind the adapter until the list lays out again, so it is
        // waited on separately.
        LocalApi.waitFor(() -> list.getChildCount() == 1);
        assertTrue(LocalApi.shows(list, "sol"));
        // luna, the dropped CP, must be gone while sol remains.
        assertFalse(LocalApi.shows(list, "luna"));
    }
}
