/*
 * Points the domain lookup at a MockWebServer, asks EmojiListManager for room-1's list twice and
 * checks that only the first ask reaches the expression list path. The dispatcher answers three
 * kinds of path: the domain config with the server's own address as the App host, the expression
 * list with one smile item, and anything else with an empty success. Requests to the list path are
 * collected so the test can count them and read their liveid. tearDown clears the kept list and
 * the DomainManager singleton so the next test starts without them.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.req.EmojiListModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The room's emoji wall loads its expression list from the App host; the list is then kept for
 * the room, so asking again for the same room needs no request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EmojiListLoadTest {
    /**
     * Started inside the test and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clears the kept list in the same way the test does on entry, so a later test does not
        // find room-1's list.
        EmojiListManager.getInstance().setModel(null, "0");
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Nulls the DomainManager singleton so the next test builds a new one against its own
        // server.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void roomEmojiListIsLoadedAndKept() throws Exception {
        ApplicationContextHolder.setContext(RuntimeEnvironment.getApplication());
        EmojiListManager.getInstance().setModel(null, "0"); // a room an earlier test entered left its list
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        // Names this server as the local address for the domain lookup; cleared again in tearDown.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Answered by path: an earlier test's component may still report to the current server.
        List<RecordedRequest> lists = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Matched by suffix so the domain config request is answered whatever prefix its
                // path carries.
                if (path.endsWith("/appconfig/get_raw")) {
                    // The App host is this same server, so later api calls come back here.
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                // Every other path gets an empty success and is not counted.
                if (!path.equals("/api/social/expression/list")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
                }
                // Only list requests are recorded; the list is a CopyOnWriteArrayList because the
                // dispatcher adds from the server's threads while the test reads.
                lists.add(request);
                return new MockResponse().setBody(
                        "{\"dm_error\":0,\"error_msg\":\"\",\"data\":[{\"id\":7,\"name\":\"smile\",\"pic\":\"http://p/7.png\"}]}");
            }
        });
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        LinkedBlockingQueue<EmojiListModel> got = new LinkedBlockingQueue<>();
        // Errors are dropped; a failed load shows up as poll running out of rounds instead.
        EmojiListManager.getInstance().get("room-1").subscribe(got::add, e -> { });
        EmojiListModel model = poll(got);
        assertEquals(7, model.data.get(0).id);
        assertEquals(1, lists.size());
        // The room id travels as the liveid query parameter.
        assertEquals("room-1", lists.get(0).getRequestUrl().queryParameter("liveid"));

        // Kept for the room: the same room is answered from memory.
        EmojiListManager.getInstance().get("room-1").subscribe(got::add, e -> { });
        assertEquals(7, poll(got).data.get(0).id);
        // Still a single list request after the second ask.
        assertEquals(1, lists.size());
    }

    /**
     * Alternates idling the main looper with a 100 ms wait, for up to 50 rounds, about 5 s, since
     * the result may only be delivered once main-looper work runs; throws if nothing arrives.
     */
    private static EmojiListModel poll(LinkedBlockingQueue<EmojiListModel> queue) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            EmojiListModel model = queue.poll(100, TimeUnit.MILLISECONDS);
            if (model != null) {
                return model;
            }
        }
        throw new AssertionError("no emoji list");
    }
}
