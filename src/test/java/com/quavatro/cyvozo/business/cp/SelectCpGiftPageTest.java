/*
 * Opens the CP gift page as the name page does, via the companion's newIntent with partner id 61
 * and name luna. It checks that the title and both gift names from gift_list show. It then taps
 * the send button and checks that the invite request names gift 31, the first gift in the answer,
 * which goes out without any gift being tapped.
 */
package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The CP gift page shows the gifts App/api/pattern/gift_list gives under its title, and its send button posts the invite with the chosen gift. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SelectCpGiftPageTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void showsGiftTilesAndSends() throws Exception {
        LocalApi.start(server, Collections.singletonMap("/pattern/gift_list", "{\"dm_error\":0,\"title\":\"pick a gift\",\"desc\":\"it stays\","
                + "\"gifts\":[{\"id\":31,\"name\":\"rose\",\"cost\":10},{\"id\":32,\"name\":\"ring\",\"cost\":99}]}"), 4308);
        // As the CP name page opens it once the name passed.
        SelectCpGiftActivity page = Robolectric.buildActivity(SelectCpGiftActivity.class,
                SelectCpGiftActivity.Companion.newIntent(61, "luna").setClass(RuntimeEnvironment.getApplication(), SelectCpGiftActivity.class))
                .setup().get();
        View window = page.getWindow().getDecorView();
        // Waits for the title and both gift names together, so the send button below is checked
        // only after the answer is bound.
        LocalApi.waitFor(() -> LocalApi.shows(window, "pick a gift") && LocalApi.shows(window, "rose") && LocalApi.shows(window, "ring"));

        TextView send = page.findViewById(R.id.tvSendInvite);
        // The button must read the cp_send_invite string and have a laid-out size before it is
        // tapped.
        assertEquals(page.getString(R.string.cp_send_invite), send.getText().toString());
        assertTrue(send.getWidth() > 0 && send.getHeight() > 0);
        LocalApi.tap(send);
        LocalApi.waitFor(() -> LocalApi.asked("/pattern/invite") != null);
        // 31 is the id of "rose", the first gift in the served list.
        assertTrue(LocalApi.asked("/pattern/invite").contains("gift_id=31"));
    }
}
