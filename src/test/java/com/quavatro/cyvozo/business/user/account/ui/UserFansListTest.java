/*
 * Opens user 4303's home page through DMGT against LocalApi's server and waits for the nickname
 * from the canned user info. It then clicks the fans count and builds the UserListActivity that
 * the click starts. The list page must show both canned fans, and the fans request must carry the
 * user's id. LocalApi.start and DMGT.startUserHome both get 4303.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.follow.ui.UserListActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The fans count on the user's own home opens the fans list, which asks App/api/user/relation/fans and shows the fans. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserFansListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void ownHomeOpensFansList() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"user\":{\"id\":4303,\"nick\":\"me\"}}");
        // Two followers, moon and sun, and the total of 2 matches the list length.
        answers.put("/relation/fans", "{\"dm_error\":0,\"start\":0,\"total\":2,\"users\":["
                + "{\"relation\":\"follower\",\"user\":{\"id\":41,\"nick\":\"moon\"}},"
                + "{\"relation\":\"follower\",\"user\":{\"id\":42,\"nick\":\"sun\"}}]}");
        // The DomainManager singleton is reset before the server starts.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, 4303);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.startUserHome(app, 4303);
        OtherUserHomeActivity home = Robolectric.buildActivity(OtherUserHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The home page has loaded the user info once "me" shows anywhere in its views.
        LocalApi.waitFor(() -> LocalApi.shows(home.getWindow().getDecorView(), "me"));

        home.findViewById(R.id.ll_fans).performClick();
        // The click starts the list page at once, so the intent is there without idling the
        // looper.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, next).setup().get();
        LocalApi.waitFor(() -> LocalApi.shows(list.getWindow().getDecorView(), "moon")
                && LocalApi.shows(list.getWindow().getDecorView(), "sun"));
        // LocalApi.asked(path) gives the recorded text of that request, and containing "4303"
        // shows the id was sent.
        assertEquals(true, LocalApi.asked("/relation/fans").contains("4303"));
    }
}
