/*
 * Loads the head frame list through FrameSelectionPresenter against a MockWebServer and checks
 * what reaches the view listener. Two answers are queued in order: the domain config naming the
 * server as the App host, then one frame with id 7 that is selected. The listener stores the
 * frames in a volatile field, and the test polls that field while idling the main looper, since
 * the frames may only be delivered once main-looper work runs.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The head frame page lists the frames App/api/user/verify/get_user_headframe gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HeadFrameListTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written by the listener and read by the polling loop, volatile so a write from another
     * thread is seen here; null until frames arrive.
     */
    private volatile ArrayList<UserModel.HeadFrameInfo> shown;

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void framePageListsFrames() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Enqueue order matters: the domain lookup must take this answer, the frame request the
        // next.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"head_frame\":"
                + "[{\"id\":7,\"name\":\"gold ring\",\"is_selected\":true}]}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // Only setHeadFrames is recorded; edit mode changes are ignored.
        FrameSelectionPresenter presenter = new FrameSelectionPresenter(new ViewCallbacks.HeadFrameListener() {
            @Override
            public void setHeadFrames(ArrayList<UserModel.HeadFrameInfo> frames) {
                shown = frames;
            }

            @Override
            public void setEditMode(boolean enabled) {
            }
        });
        presenter.loadFrames();

        // Waits up to 5 s for a request and checks it went to the head frame path.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/verify/get_user_headframe", request.getRequestUrl().encodedPath());
        // Up to 100 rounds of a 20 ms sleep plus a main-looper idle, about 2 s, ending as soon as
        // frames are shown.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The one served frame arrives with id 7 and its is_selected flag still true.
        assertEquals(1, shown.size());
        assertEquals(7, shown.get(0).id);
        assertTrue(shown.get(0).is_selected);
    }
}
