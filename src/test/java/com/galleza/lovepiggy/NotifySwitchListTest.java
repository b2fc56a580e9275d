/*
 * Runs FansListPresenter against a local server and checks the switch list: once for a plain
 * refresh, and once for paging across a lost refresh. The first test queues a domain answer and
 * one list answer. The second uses a dispatcher that tells the two apart by the start query
 * parameter and cuts off every list request after the first. A listener stub counts or records
 * answers, and the waitFor helper idles the main looper until a count is reached. tearDown resets
 * DomainManager and the local-ips property.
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
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The live-notify switch list asks App/api/user/relation/link_notify_list and hands on the users with their switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NotifySwitchListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void refreshLoadsSwitchList() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // One user, id 501, with link_notify_switch 1.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"users\":["
                + "{\"link_notify_switch\":1,\"user\":{\"id\":501,\"nick\":\"ann\"}}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        final List<NotifyUser>[] loaded = new List[1];
        FansListPresenter presenter = new FansListPresenter();
        presenter.attach(new FansListContract.Listener() {
            @Override
            public void onLoaded(List<NotifyUser> users) {
                loaded[0] = users;
            }

            @Override
            public void onLoadMore(List<NotifyUser> users) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onSwitchResult(boolean isSuccess, String message) {
            }
        });
        // refresh alone sends the list request.
        presenter.refresh();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/relation/link_notify_list", request.getRequestUrl().encodedPath());
        for (int i = 0; i < 250 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded[0]);
        assertEquals(1, loaded[0].size());
        // The switch value and the nested user come through as the server gave them.
        assertEquals(1, loaded[0].get(0).getSwitch());
        assertEquals(501, loaded[0].get(0).getUser().id);
    }

    /** A refresh lost on the network leaves the next page after the rows shown, so loading more repeats no user. */
    @Test
    public void failedRefreshKeepsTheNextPage() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // A page of 20 users, ids 600 to 619.
        StringBuilder page = new StringBuilder("{\"dm_error\":0,\"users\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"link_notify_switch\":1,\"user\":{\"id\":").append(600 + i).append("}}");
        }
        // Keeps the start parameter of each list request in a CopyOnWriteArrayList, because the
        // dispatcher adds from the server's threads while the test reads it.
        final List<String> starts = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String start = request.getRequestUrl().queryParameter("start");
                // A request without start is taken as the domain lookup and is pointed at this
                // server.
                if (start == null) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                starts.add(start);
                // Only the first list request gets the page; each later one is dropped after the
                // request, so it fails like a lost network.
                return starts.size() == 1 ? new MockResponse().setBody(page + "]}")
                        : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST); // the network is gone
            }
        });
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        // Counts answers of either kind, success or error, so each step can wait for its own
        // answer.
        final int[] answers = new int[1];
        FansListPresenter presenter = new FansListPresenter();
        presenter.attach(new FansListContract.Listener() {
            @Override
            public void onLoaded(List<NotifyUser> users) {
                answers[0]++;
            }

            @Override
            public void onLoadMore(List<NotifyUser> users) {
            }

            @Override
            public void onError(String message) {
                answers[0]++;
            }

            @Override
            public void onSwitchResult(boolean isSuccess, String message) {
            }
        });
        // The first refresh loads 20 rows, the second refresh fails, and the load-more that
        // follows fails too but is still recorded.
        presenter.refresh();
        waitFor(answers, 1);
        presenter.refresh();
        waitFor(answers, 2);
        presenter.loadMore();
        waitFor(answers, 3);

        // The load-more must ask from 20, right after the 20 rows shown, although a refresh failed
        // in between.
        assertEquals("20", starts.get(starts.size() - 1));
    }

    /** Runs the main looper until count[0] reaches n. */
    private static void waitFor(int[] count, int n) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s; if the count never reaches n the wait just ends,
        // and the caller's next step or assertion shows it.
        for (int i = 0; i < 250 && count[0] < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
