/*
 * Checks that a tap on an announcement's text on the broadcast page starts the sender's home page
 * for the sender's id. A local server answers /hall/radio with one announcement from sender 77 to
 * receiver 78. The page is opened with the announce type extra, and the test waits until the text
 * shows. It then finds that text by id and content and taps it. The started intent's class and its
 * user_id extra are compared with the sender.
 */
package com.quavatro.cyvozo.business.main.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** On the announcement wall (App/api/hall/radio), a tap on an announcement's text opens its sender's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AnnounceWallTapTest {
    /**
     * A new server per test instance; LocalApi.start serves answers from it and tearDown stops it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Runs after the test even when the test fails, so this test's server is always stopped.
        LocalApi.stop(server);
    }

    @Test
    public void tapOnAnnouncementOpensSender() throws Exception {
        // Sender 77 and receiver 78 differ, so a tap that opened the receiver's page would fail
        // the user_id check below.
        LocalApi.start(server, Collections.singletonMap("/hall/radio", "{\"dm_error\":0,\"data\":{\"list_radio\":["
                + "{\"time_key\":9,\"sender_id\":77,\"sender_name\":\"kim\",\"recver_id\":78,\"recver_name\":\"lee\","
                + "\"love_num\":3,\"love_content\":\"happy birthday lee\"}]}}"), 76);
        // The type extra announce_type makes the page show the announcement list that this test
        // answers.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeBroadCastActivity.class).putExtra("type", "announce_type");
        HomeBroadCastActivity page = Robolectric.buildActivity(HomeBroadCastActivity.class, open).setup().get();
        View window = page.getWindow().getDecorView();
        // The list arrives asynchronously, so the text is looked up only once it is displayed.
        LocalApi.waitFor(() -> LocalApi.shows(window, "happy birthday lee"));

        TextView text = find(window, "happy birthday lee");
        // Drops activities started during setup, so nextStarted returns the one the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LocalApi.tap(text);

        Intent started = LocalApi.nextStarted();
        assertEquals(OtherUserHomeActivity.class.getName(), started.getComponent().getClassName());
        // A default of 0 keeps a missing extra apart from the expected 77.
        assertEquals(77, started.getIntExtra("user_id", 0));
    }

    /**
     * Searches the view tree depth first for a TextView with id announce_content whose text equals
     * the given text exactly. Name views with other ids are skipped. Returns null when nothing
     * matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.getId() == R.id.announce_content && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        // The ViewGroup check sits in the loop condition, so for a leaf view the loop runs zero
        // times.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
