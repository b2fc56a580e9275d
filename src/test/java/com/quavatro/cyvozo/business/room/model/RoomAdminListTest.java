/*
 * Loads room admins through the AdminManagerImpl singleton against a local MockWebServer and
 * checks the request, the change notification and the resulting admin set. A holder registered
 * before the load counts how often listeners are told of a change. After the request is seen, the
 * test polls that count while idling the main looper, then queries isManager and getManagers.
 */
package com.quavatro.cyvozo.business.room.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;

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
import okhttp3.mockwebserver.RecordedRequest;

/** Loading a room's admins asks App/api/user/manager/list; the answer decides who counts as an admin and tells the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomAdminListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void loadedListDecidesAdmins() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"limit_count\":\"5\",\"manager\":[{\"id\":11,\"nick\":\"amy\"},{\"id\":12}]}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        AdminManagerImpl admins = AdminManagerImpl.getInstance();
        // A one-element array serves as a mutable counter because the lambda can only capture
        // effectively final locals.
        final int[] changes = new int[1];
        admins.addHolder(0, () -> changes[0]++);
        // Before any load uid 11 is not an admin, so the later true result must come from the
        // loaded list.
        assertFalse(admins.isManager(11));

        admins.loadManagers("room-3");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/user/manager/list", url.encodedPath());
        assertEquals("room-3", url.queryParameter("live_id"));
        // Up to 250 rounds of 20 ms, about 5 seconds, until the holder has been called.
        for (int i = 0; i < 250 && changes[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one notification for one load; entry 12 has no nick yet still counts, while 13
        // was never listed.
        assertEquals(1, changes[0]);
        assertTrue(admins.isManager(11));
        assertTrue(admins.isManager(12));
        assertFalse(admins.isManager(13));
        assertEquals(2, admins.getManagers().size());
    }
}
