/*
 * Starts MyFavoriteActivity against a MockWebServer and checks that its RecyclerView ends up with
 * one item. The dispatcher answers the domain lookup, the paths ending in get_raw, with a map that
 * points "App" at this same server. It answers every other path with a one-room live list. The
 * local address reaches the domain code through a system property. tearDown stops the domain
 * refresh, shuts the server down, clears the property and drops the DomainManager singleton, so a
 * later test builds a fresh manager.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The favourites page loads the rooms the user marked from the server and lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FavoriteRoomsLoadTest {
    /**
     * Started inside the test, because its port is needed both for the property and for the domain
     * map.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The refresh is stopped on the live instance before the singleton field is nulled,
        // because the test has no handle to it afterwards.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void favouriteRoomsAreListed() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // For the domain lookup, "App" maps to this server, so API calls resolved through
                // the domain map come back here.
                if (path.endsWith("get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                // Any other path gets the same list holding one room, id r42, named moon.
                if (!path.endsWith("get_raw")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"live\":["
                            + "{\"id\":\"r42\",\"name\":\"moon\"}]}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        ApplicationContextHolder.setContext(RuntimeEnvironment.getApplication());
        GlobalContext.application = RuntimeEnvironment.getApplication(); // the app hands itself over at start
        // Fresco is initialized by hand because the configured application is a plain Application
        // that sets nothing up.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        ActivityController<MyFavoriteActivity> controller = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
        MyFavoriteActivity activity = controller.get();
        // Advances the main looper's clock by 600 ms, so posts delayed up to then get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        RecyclerView list = null;
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds, and idles the main looper each
        // round so results posted from the network side reach the list.
        for (int i = 0; i < 250 && (list == null || list.getAdapter() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.recycleview);
        }
        assertNotNull(list);
        assertNotNull(list.getAdapter());
        // One item matches the single room in the canned live list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
