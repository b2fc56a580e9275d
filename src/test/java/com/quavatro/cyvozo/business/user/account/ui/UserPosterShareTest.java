/*
 * Drives one run from a user's home, through its share button, to the poster page and the poster's
 * QQ share. LocalApi serves canned JSON for the user-info and verify-list paths from a
 * MockWebServer. The test waits on the view tree until the nick from that JSON appears, first on
 * the home and then on the poster. Each activity is taken from the application shadow's queue of
 * started intents and then built, so a click must come before the read of the intent it starts.
 * The server is stopped through LocalApi after the test.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The share button of the user's own home opens the poster page, which shows the user and, shared to QQ, saves the poster picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserPosterShareTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void posterShowsUserAndIsShared() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"user\":{\"id\":4306,\"nick\":\"poster girl\",\"gender\":0}}");
        answers.put("/verify_list_new", "{\"dm_error\":0,\"verify_group\":[{\"list\":[{\"url_3x\":\"a\"},{\"url_3x\":\"b\"}]}]}");
        // The current manager's domain refresh is stopped before its static instance field is
        // cleared, so a manager left by an earlier test is not carried into this one.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        // 4306 is the same id as the user in the /user/info answer and the home opened below.
        LocalApi.start(server, answers, 4306);
        Application app = RuntimeEnvironment.getApplication();
        // Only queues the start; the intent is read back from the application shadow on the next
        // line and built into a live activity.
        DMGT.startUserHome(app, 4306);
        OtherUserHomeActivity home = Robolectric.buildActivity(OtherUserHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Polls until "poster girl", the nick from the /user/info answer, is drawn on the home.
        LocalApi.waitFor(() -> LocalApi.shows(home.getWindow().getDecorView(), "poster girl"));

        // The share icon is looked up inside the title view, not across the whole window.
        home.findViewById(R.id.view_user_title).findViewById(R.id.iv_home_page_share).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserPosterShareActivity.class.getName(), next.getComponent().getClassName());
        UserPosterShareActivity poster = Robolectric.buildActivity(UserPosterShareActivity.class, next).setup().get();
        // The poster page must show the same nick before its QQ button is pressed.
        LocalApi.waitFor(() -> LocalApi.shows(poster.getWindow().getDecorView(), "poster girl"));

        poster.findViewById(R.id.ll_qq).performClick();
        // The share folder sits under the external cache dir, or under the internal cache dir when
        // the external one is null; the check needs exactly one file there with non-empty content.
        File[] saved = new File(poster.getExternalCacheDir() != null ? poster.getExternalCacheDir() : poster.getCacheDir(), "share").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }
}
