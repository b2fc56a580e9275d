/*
 * Runs the room notice dialog against a local MockWebServer and checks the announcement request it
 * sends and the text it finally shows. The server's address is published through a system
 * property, and two replies are queued before the dialog exists. Loading finishes off the test
 * thread, so the test first blocks on the recorded request and then polls the notice view while
 * draining the main looper.
 */
package com.quavatro.cyvozo.room.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The room notice dialog asks App/api/live/room/announcement for the room and shows the announcement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomNoticeShowTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Undoes every piece of process-wide state the test set. The next test then starts with no
        // refresh running and no leftover property, and the reflective reset of the static
        // instance field makes it build a new DomainManager.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void dialogShowsRoomAnnouncement() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // MockWebServer answers requests in arrival order. This first reply maps App to the server
        // itself, and the second is the announcement body with dm_error 0.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"announcement\":\"mic order: ask first\"}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        LiveModel live = new LiveModel();
        live.id = "room-5";
        live.creator = new UserModel();
        live.creator.id = 77;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomNoticeDialog dialog = new RoomNoticeDialog(activity, live);

        // Waits up to 5 s. A null result means no request came, and the next line then fails with
        // NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/live/room/announcement", url.encodedPath());
        assertEquals("room-5", url.queryParameter("id"));
        // The creator's int id 77 reaches the query as the string "77".
        assertEquals("77", url.queryParameter("creator_uid"));
        TextView notice = dialog.findViewById(R.id.tv_notice);
        // Runs up to 250 rounds of 20 ms, about 5 s, and stops early once the text matches. Each
        // round idles the main looper so UI work posted by the load can set the text.
        for (int i = 0; i < 250 && !"mic order: ask first".contentEquals(notice.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("mic order: ask first", notice.getText().toString());
    }
}
