/*
 * Queues the domain answer and an album answer with three pictures, two in state 1 and one in
 * state 0, then loads user 7's album through AlbumRequest. The callback copies each picture name
 * into a list and publishes it for the test thread. The recorded request must hit get_pics with
 * userid 7. The shown list must keep a.jpg and c.jpg in server order and drop b.jpg.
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
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The user card loads the user's album from App/api/user/profile/get_pics and shows only the approved pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserCardAlbumTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void cardShowsApprovedAlbumPictures() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"userid\":7,"
                + "\"pics\":[{\"pic\":\"a.jpg\",\"state\":1},{\"pic\":\"b.jpg\",\"state\":0},{\"pic\":\"c.jpg\",\"state\":1}]}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // An AtomicReference lets the callback publish the list to the polling test thread
        // whichever thread it runs on.
        final AtomicReference<List<String>> shown = new AtomicReference<>();
        // The false flag is passed as given; the callback receives the pictures left after
        // filtering.
        new AlbumRequest(pics -> {
            List<String> urls = new ArrayList<>();
            for (AlbumItem item : pics) {
                urls.add(item.pic);
            }
            shown.set(urls);
        }).load(7, false);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/user/profile/get_pics", url.encodedPath());
        assertEquals("7", url.queryParameter("userid"));
        // Up to 250 rounds of 20 ms plus a main-looper idle, about 5 s, until the callback has set
        // the list.
        for (int i = 0; i < 250 && shown.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown.get());
        // Three pictures come in and b.jpg has state 0, so two are left.
        assertEquals(2, shown.get().size());
        assertEquals("a.jpg", shown.get().get(0));
        assertEquals("c.jpg", shown.get().get(1));
    }
}
