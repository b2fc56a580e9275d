/*
 * Checks that HomeSkinManager fetches the skin from the App host and stores it where the next
 * start reads it. A dispatcher answers by path, so the order of requests does not matter: the
 * domain config maps App back to this server, get_skin returns skin 12, and every other path gets
 * an empty success. The test then pumps the main looper until the stored SKIN_MODEL can be read
 * back. tearDown resets the domain singleton and the system property.
 */
package com.quavatro.cyvozo.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.main.model.HomeSkinModel;
import com.quavatro.cyvozo.mechanism.config.Pickles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The home page skin is asked from App/api/homepage/get_skin and kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeSkinFetchTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Leaves no DomainManager from this run for later tests.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void fetchedSkinIsKept() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // A dispatcher answers any number of requests in any order, unlike queued responses.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                if (path.endsWith("/homepage/get_skin")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"id\":12,\"name\":\"spring\"}}");
                }
                // Other paths get a bare success, so unrelated calls do not fail.
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // Set before domains are prepared, which use the application.
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        // The fetch runs asynchronously, and the loop below waits for its stored result.
        HomeSkinManager.INSTANCE.fetchSkin();

        HomeSkinModel.HomeSkinData kept = null;
        // Polls about 500 × 10 ms ≈ 5 s, idling the main looper each round.
        for (int i = 0; i < 500 && kept == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Reads the stored skin back from the default pickle under the key SKIN_MODEL; it
            // stays null until written.
            kept = Pickles.getDefaultPickle().GiftWishUploadImageAdapter("SKIN_MODEL", HomeSkinModel.HomeSkinData.class);
        }
        assertNotNull(kept);
        assertEquals("spring", kept.getName());
        // Integer.valueOf makes both sides Integer, matching what getId returns.
        assertEquals(Integer.valueOf(12), kept.getId());
    }
}
