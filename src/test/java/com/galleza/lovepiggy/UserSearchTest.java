/*
 * Calls SearchManager.searchUsers directly and checks the HTTP request it makes and how the answer
 * is turned into rows. A domain table pointing "App" at the local server is queued first, then one
 * user with id 42 and nick "moon". Both subscriber actions write into the same one-slot array, the
 * rows on success and the Throwable on error. The test polls the main looper until the slot is
 * filled.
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
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.functions.Action1;

/** A user search asks App/api/user/search for the keyword and gives each user found as a user row (type 4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserSearchTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Nulling the static instance makes each test build its own DomainManager for its own
        // server port.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void usersFoundBecomeUserRows() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\","
                + "\"users\":[{\"relation\":\"null\",\"reason\":\"\",\"user\":{\"id\":42,\"nick\":\"moon\"}}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        final Object[] found = new Object[1];
        // Of these arguments, only the keyword is checked below, as the "keyword" query parameter.
        SearchManager.getInstance().searchUsers("moon", 0, 20).subscribeWith(new Action1<List<ListRow>>() {
            @Override
            public void call(List<ListRow> rows) {
                found[0] = rows;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                found[0] = throwable;
            }
        });

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/search", request.getRequestUrl().encodedPath());
        assertEquals("moon", request.getRequestUrl().queryParameter("keyword"));
        // Up to 250 rounds of 20 ms, about five seconds, idling the main looper so a result
        // delivered through it can arrive.
        for (int i = 0; i < 250 && found[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(found[0]);
        // If the error action ran, the slot holds a Throwable and this cast throws
        // ClassCastException instead of failing an assertion.
        @SuppressWarnings("unchecked")
        List<ListRow> rows = (List<ListRow>) found[0];
        assertEquals(1, rows.size());
        // The one user found becomes a single row of type 4 whose data is a RecommendUserModel.
        assertEquals(4, rows.get(0).getRowType());
        assertEquals("moon", ((RecommendUserModel) rows.get(0).getRowData()).user.nick);
    }
}
