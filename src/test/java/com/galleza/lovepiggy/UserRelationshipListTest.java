/*
 * Runs BaseMenuPresenter's first-page request for followings against a local MockWebServer and
 * checks both the request it sends and the entity its view receives. The server hands out its
 * queued answers in order: first a domain table whose "App" entry points at the server itself,
 * then one page of followings. The view callback records the entity in a one-slot array, which the
 * test polls while idling the main looper. tearDown stops domain refresh, shuts the server and
 * nulls DomainManager's static instance, so the next test builds a fresh manager.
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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The relationship list's first page of followings comes from App/api/user/relation/followings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserRelationshipListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Clearing the singleton by reflection makes the next getInstance call build a new manager
        // instead of reusing one tied to this test's port.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void followingsPageReachesTheList() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // One following user, id 42 and nick "moon", with total 1; the asserts at the end read
        // this user back.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"start\":0,\"total\":1,"
                + "\"users\":[{\"relation\":\"following\",\"user\":{\"id\":42,\"nick\":\"moon\"}}]}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // A one-element array, because the anonymous view can only capture effectively final
        // locals; it stays null until setData runs.
        final UserRelationshipEntity[] shown = new UserRelationshipEntity[1];
        BaseMenuPresenter presenter = new BaseMenuPresenter(new UserRelationshipContract.View() {
            @Override
            public void setData(UserRelationshipEntity entity) {
                shown[0] = entity;
            }

            @Override
            public void addData(UserRelationshipEntity entity) {
            }
        });
        // The last argument, 7, is what the server sees as the "id" query parameter.
        presenter.reqFirstPage(0, "follow_type", 0, 30, 7);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/relation/followings", request.getRequestUrl().encodedPath());
        assertEquals("7", request.getRequestUrl().queryParameter("id"));
        // Up to 100 rounds of 20 ms, about two seconds; idling the paused main looper runs
        // callbacks that were posted to it.
        for (int i = 0; i < 100 && shown[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown[0]);
        assertEquals(1, shown[0].users.size());
        assertEquals("moon", shown[0].users.get(0).user.nick);
    }
}
