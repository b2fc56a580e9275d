/*
 * Checks, through a local mock server, that UserInfoCtrl's relation lookup gives the server's
 * relation to a callback. It also checks that a second lookup for the same user with a null
 * callback still sends a second request. LocalApi starts the server with canned bodies keyed by
 * path and stops it after each test. The test waits on the request strings LocalApi.asked records,
 * not on a fixed delay.
 */
package com.quavatro.cyvozo.business.user.account.model;

import static org.junit.Assert.assertEquals;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A user's relation is asked of App/api/user/relation/relation and kept, and a later ask with no handler asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserRelationCacheTest {
    /**
     * Started inside the test by LocalApi.start and handed to LocalApi.stop in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void cachedRelationWithNoHandlerIsAskedAgain() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Only the relation path gets a canned body, and its relation value "following" is what
        // both waits look for.
        answers.put("/relation/relation", "{\"dm_error\":0,\"relation\":\"following\"}");
        LocalApi.start(server, answers, 5);
        // A one-slot array lets the anonymous callback store a result that the test thread reads,
        // since a plain local would have to be effectively final.
        final UserRelationModel[] loaded = new UserRelationModel[1];
        UserInfoCtrl.getImpl().getUserRelation(new UserFollowCallbacks.RelationResultCallback() {
            @Override
            public void onRelationLoaded(UserRelationModel relation) {
                loaded[0] = relation;
            }

            @Override
            public void onRelationFailed(int code, String msg) {
            }
        }, 7707);
        // Waits until the first request has been answered and the callback holds the relation for
        // user 7707.
        LocalApi.waitFor(() -> loaded[0] != null && "following".equals(loaded[0].relation));

        // The call gets no callback, yet the test expects a fresh request, so the count of
        // relation requests must reach 2.
        UserInfoCtrl.getImpl().getUserRelation(null, 7707);
        LocalApi.waitFor(() -> LocalApi.asked.stream().filter(a -> a.contains("/relation/relation")).count() == 2);
        // The first result is unchanged, since the second call has no handler that could overwrite
        // it.
        assertEquals("following", loaded[0].relation);
    }
}
