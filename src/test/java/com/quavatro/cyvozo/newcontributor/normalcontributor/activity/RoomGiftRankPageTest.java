/*
 * Opens GiftNormalContributorActivity for a live id and creator, with a logged-in user, against a
 * mock server. The server answers the rank list with five identical contributors and the domain
 * config with App mapped to itself. The test waits until the page's RecyclerView adapter holds two
 * rows. Image loading, the application holder, the login and LocalDomains are all set up before
 * the activity is built.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.newcontributor.normalcontributor.adapter.GiftContributorAdapter;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The room's contribution rank page asks App/api/room/rank_list when shown and lists the contributors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomGiftRankPageTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stops domain refreshing, shuts the server, clears the local-ips property and drops the
        // DomainManager instance.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void rankPageListsContributors() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/room/rank_list")) {
                    // One contributor entry, copied five times by nCopies and joined with commas
                    // into rank_list, alongside start 0, count 5 and my_rank 3.
                    String user = "{\"user\":{\"id\":5,\"nick\":\"a\"}}";
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"start\":0,\"count\":5,"
                            + "\"my_rank\":3,\"rank_list\":[" + String.join(",", Collections.nCopies(5, user)) + "]}}");
                }
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        new AppFrescoInit().onAppCreate(app);
        // Login result with uid 1001 and session s-1, stored through LoginManager before the page
        // is built.
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s-1";
        LoginManager.getInstance().updateLoginResult(login);
        LocalDomains.prepare(app, server);

        // The page reads live_id as a string and creator_id as an int extra.
        Intent intent = new Intent(app, GiftNormalContributorActivity.class)
                .putExtra("live_id", "live-9").putExtra("creator_id", 77);
        GiftNormalContributorActivity page = Robolectric.buildActivity(GiftNormalContributorActivity.class, intent).setup().get();
        GiftContributorAdapter adapter = null;
        // Polls up to 250 rounds of 20 ms. The list and its adapter are looked up afresh each
        // round because either may not exist yet, and the loop stops at two rows. The count
        // follows from the answer: 5 contributors minus 3 shown elsewhere leaves 2 in the adapter.
        for (int i = 0; i < 250 && (adapter == null || adapter.getDataList().size() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = page.findViewById(R.id.rvGiftRank);
            adapter = list == null ? null : (GiftContributorAdapter) list.getAdapter();
        }
        assertEquals(2, adapter.getDataList().size()); // the first three stand in the header
    }
}
