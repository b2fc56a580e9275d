/*
 * Starts a local API with scripted replies for buy_info and buy, then opens the nobility charge
 * page for level 2. The test waits for the amount to show, clicks the charge button, and checks
 * that an alert dialog appears and that the buy request named the level. LocalApi.stop in tearDown
 * releases the server.
 */
package com.quavatro.cyvozo.user.nobility;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** Buying a nobility level sends App/api/user/vip/buy for the level shown; the server's "not enough" (1001) asks the user to charge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NobleBuyTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void buyIsSentAndShortBalanceAsksToCharge() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/api/user/vip/buy_info", "{\"dm_error\":0,\"data\":{\"price\":900,\"days\":30,\"score_deduct\":100}}");
        answers.put("/api/user/vip/buy", "{\"dm_error\":1001,\"error_msg\":\"not enough\"}");
        LocalApi.start(server, answers, 8);
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the page inflates under an AppCompat theme.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        NobleChargeActivity page = Robolectric.buildActivity(NobleChargeActivity.class,
                new Intent(app, NobleChargeActivity.class).putExtra("VIP_LEVEL", 2)).setup().get();

        // The shown amount of 1000 is the sign that the buy_info reply has arrived. Clicking
        // before that would act on a page with no purchase info.
        LocalApi.waitFor(() -> LocalApi.shows(page.findViewById(R.id.tvNobleCoinNum), "1000"));
        page.findViewById(R.id.btnCharge).performClick();
        // The 1001 reply to buy is expected to end in an InkeAlertDialog, the charge prompt.
        LocalApi.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InkeAlertDialog);
        // vip_lv=2 traces back to the VIP_LEVEL extra of 2 in the launch intent.
        assertTrue(asked("/api/user/vip/buy"), asked("/api/user/vip/buy").contains("vip_lv=2"));
    }
}
