/*
 * Maps App to a MockWebServer that returns one followed user and asks a FollowListLoader for a
 * page. It checks how the loader's arguments appear in the request and that the parsed page
 * reaches the callback. The test idles the main looper while it waits.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The chat list's strip of followed users asks App/api/user/relation/followings for the user's
 * first 21 followings and hands the page to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatFollowStripLoadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Resets the domain state so the next test builds a fresh DomainManager with no leftover
        // local address.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void followStripGetsFirstPage() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"total\":1,\"users\":[{\"user\":{\"id\":9,\"nick\":\"ann\"},\"relation\":\"following\"}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        final UserRelationshipEntity[] loaded = new UserRelationshipEntity[1];
        FollowListLoader loader = new FollowListLoader();
        // The callback only stores the page; the asserts read it after the wait.
        loader.setCallback(new FollowListContract.Callback() {
            @Override
            public void onFollowListLoaded(UserRelationshipEntity data) {
                loaded[0] = data;
            }
        });
        // The arguments are start 0, count 21 and user 5, which the asserts find as the query
        // parameters start=0, count=21 and id=5.
        loader.loadFollowList(0, 21, 5);

        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/api/user/relation/followings", url.encodedPath());
        assertEquals("5", url.queryParameter("id"));
        assertEquals("0", url.queryParameter("start"));
        assertEquals("21", url.queryParameter("count"));
        // Up to 250 × 20 ms, about 5 s, idling the main looper so a result delivered there reaches
        // the callback.
        for (int i = 0; i < 250 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded[0]);
        assertEquals(1, loaded[0].total);
        // The page's users entry wraps a user object, and that object's id is 9.
        assertEquals(9, loaded[0].users.get(0).user.id);
    }
}
