/*
 * Checks that the greet settings page shows the greet config that user_config returns, and that
 * switching reminders off sends a receive_remind request. The mock server runs through LocalApi.
 * The activity is built with Robolectric. The test then polls the page and the recorded requests
 * until the expected label text and the expected request appear.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ToggleButton;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The greet settings page shows the user's greet config (App/api/v2/message/user_config); turning reminders off sends receive_remind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GreetSettingTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // @After runs after the test even when it fails, so the mock server is stopped and its
        // port freed before the next test class starts its own.
        LocalApi.stop(server);
    }

    @Test
    public void configShowsAndReminderSwitchIsSent() throws Exception {
        // Only user_config gets a scripted answer. Its remind.greet of 1 is why the greet toggle
        // is expected to start checked below.
        LocalApi.start(server, Collections.singletonMap("/api/v2/message/user_config",
                "{\"dm_error\":0,\"receive_range\":{\"greet\":2},\"remind\":{\"greet\":1}}"), 8);
        GreetSettingActivity page = Robolectric.buildActivity(GreetSettingActivity.class).setup().get();

        // The config arrives asynchronously, so the scope label is polled until it shows the text
        // expected for receive_range greet 2, not read once.
        LocalApi.waitFor(() -> LocalApi.shows(page.findViewById(R.id.tv_people_scope), "仅限粉丝"));
        ToggleButton remind = page.findViewById(R.id.togglebtn_greet);
        assertTrue(remind.isChecked());
        remind.setChecked(false);
        // Unchecking the toggle must produce a receive_remind request whose query carries
        // remind_type=2. waitFor polls the recorded request strings until one matches both parts.
        LocalApi.waitFor(() -> LocalApi.asked.stream().anyMatch(
                a -> a.startsWith("/api/v2/message/receive_remind") && a.contains("remind_type=2")));
    }
}
