package com.galleza.lovepiggy;

import static org.junit.Assert.assertTrue;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The follow list refresh asks App/api/user/relation/followings for the user's followings and keeps them; the chain
 * runs on the pools, so it ends while the main looper stands still.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FollowListRefreshTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void refreshKeepsFollowingsOffTheMainThread() throws Exception {
        LocalApi.start(server, Collections.singletonMap("/relation/followings", "{\"dm_error\":0,\"error_msg\":\"\",\"total\":2,"
                + "\"users\":[{\"user\":{\"id\":9031,\"nick\":\"ann\"}},{\"user\":{\"id\":9032,\"nick\":\"bo\"}}]}"), 4301);

        FollowListLoader.getInstance().refresh();
        // The main looper is not idled: the requests and their handling go on the io pool.
        for (int i = 0; i < 250 && !FollowingStore.getInstance().isFollowing(9032); i++) {
            Thread.sleep(20);
        }
        assertTrue(FollowingStore.getInstance().isFollowing(9031));
        assertTrue(FollowingStore.getInstance().isFollowing(9032));
        assertTrue(LocalApi.asked("/relation/followings").contains("&id=4301"));
    }
}
