/*
 * Checks that NewcomerManager.fetchInfo requests App/api/user/fresh/info from a local
 * MockWebServer and stores the answer, so that canPickCount reports the served can_pick_num. The
 * server first answers the domain config that routes App to itself, then the newcomer info.
 * NewcomerManager.INSTANCE and DomainManager are shared across tests, so tearDown resets both, and
 * the test polls until its own count of 3 is present.
 */
package com.quavatro.cyvozo.business.imchat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The chat list asks App/api/user/fresh/info how many newcomers the user may still pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NewcomerInfoTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        // Clearing the stored info keeps a later test from seeing this test's count through the
        // shared INSTANCE.
        NewcomerManager.INSTANCE.setNewcomerInfo(null);
    }

    @Test
    public void newcomerInfoLoads() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The second queued answer carries can_pick_num 3, the value the test waits for and
        // asserts below.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":"
                + "{\"is_open\":1,\"can_pick_num\":3,\"daily_max_num\":5}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // subscribe() with no subscriber only starts the request; the result is observed through
        // NewcomerManager's stored info.
        NewcomerManager.INSTANCE.fetchInfo().subscribe();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/fresh/info", request.getRequestUrl().encodedPath());
        // An earlier test's app may still set its own info; this answer's count is the one awaited.
        for (int i = 0; i < 100 && (NewcomerManager.INSTANCE.getNewcomerInfo() == null || NewcomerManager.INSTANCE.canPickCount() != 3); i++) {
            // At most 100 rounds of 20 ms, about two seconds, before the assertions run on
            // whatever is stored.
            Thread.sleep(20);
            // Idling the main looper runs any tasks posted to it, so a result delivered on the
            // main thread is applied before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(NewcomerManager.INSTANCE.getNewcomerInfo());
        assertEquals(3, NewcomerManager.INSTANCE.canPickCount());
    }
}
