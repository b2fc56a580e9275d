/*
 * Drives SearchController's user search through a first page and one load-more against a local
 * MockWebServer. Three answers are queued and served in order: a domain table pointing "App" at
 * the server, then two one-user pages built by page. The fake view turns each callback into a word
 * in events, and waitFor idles the main looper until a given word shows up. The controller writes
 * its rows into the items list handed to bind, and the asserts read them from there.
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
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;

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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The user search tab: the first page fills the list, and the next page is asked for from the
 * number of rows already shown and added below them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserSearchPagingTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    /**
     * Builds a search answer holding one user; nick is spliced in without escaping, so it must not
     * contain a quote or backslash.
     */
    private static String page(int id, String nick) {
        return "{\"dm_error\":0,\"error_msg\":\"\",\"users\":[{\"relation\":\"null\",\"reason\":\"\","
                + "\"user\":{\"id\":" + id + ",\"nick\":\"" + nick + "\"}}]}";
    }

    /**
     * At most 250 rounds of 20 ms, about five seconds; it returns quietly when time runs out and
     * leaves the asserts that follow to report the failure.
     */
    private static void waitFor(List<String> events, String event) throws InterruptedException {
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nextPageStartsAfterTheRowsShown() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody(page(42, "moon")));
        server.enqueue(new MockResponse().setBody(page(43, "moonlight")));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        final List<String> events = new ArrayList<>();
        ISearchView view = new ISearchView() {
            public void refreshList() { events.add("refresh"); }
            public void onSearchSuccess() { events.add("success"); }
            public void onSearchEmpty() { events.add("empty"); }
            public void onSearchStart() { events.add("start"); }
            public void onSearchError() { events.add("error"); }
            // isRefresh true marks the first page and false a loaded-more page; these are the two
            // words the test waits for.
            public void onLoadFinished(boolean isRefresh) { events.add(isRefresh ? "first" : "next"); }
            public void onLoadFailed() { events.add("failed"); }
        };
        ArrayList<ListRow> items = new ArrayList<>();
        SearchController controller = new SearchController();
        controller.bind(view, items, "user");

        controller.searchUser("moon");
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/search", first.getRequestUrl().encodedPath());
        // The first page starts at row 0.
        assertEquals("0", first.getRequestUrl().queryParameter("start"));
        waitFor(events, "first");
        assertTrue(events.contains("success"));
        assertEquals(1, items.size());

        controller.loadMoreUser("moon");
        RecordedRequest next = server.takeRequest(5, TimeUnit.SECONDS);
        // One row is shown after the first page, so the next page starts at 1, the count of rows
        // already in items.
        assertEquals("1", next.getRequestUrl().queryParameter("start"));
        waitFor(events, "next");
        assertEquals(2, items.size());
        // Type 4 is the user row type, and the row's data is the user model from the second page.
        assertEquals(4, items.get(1).getRowType());
        assertEquals("moonlight", ((RecommendUserModel) items.get(1).getRowData()).user.nick);
    }
}
