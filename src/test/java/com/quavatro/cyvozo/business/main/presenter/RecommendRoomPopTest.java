/*
 * Drives the main page's startup dialog chain against one local server whose dispatcher answers by
 * path. startChain starts the server and installs the dispatcher. It also sets up the application
 * context, Fresco and the domains, logs in a user, and starts the chain with requestAdultVerify on
 * a bare activity. Each test then waits until a given dialog type is among the activity's
 * fragments. A per-test function gets the first say on every request, either returning its own
 * answer or null to fall back to the shared ones.
 */
package com.quavatro.cyvozo.business.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.LinkMeProcessor;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.microquation.linkedme.android.util.LinkProperties;
import com.quavatro.cyvozo.business.main.ui.RecommendRoomDialog;
import com.quavatro.cyvozo.business.main.ui.SignInCoinDialog;
import com.quavatro.cyvozo.business.main.ui.TeenagerTipDialog;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Startup popups: once the teenager tip is done for the day, the main page's dialog chain asks for
 * a recommended room (with the user's close count) and shows it in the recommend-room dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RecommendRoomPopTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        // The second test sets link properties on a shared singleton, and clearing them here keeps
        // that setting from reaching later tests.
        LinkMeProcessor.INSTANCE.setLinkPropertiesValue(null);
    }

    @Test
    public void chainShowsRecommendedRoom() throws Exception {
        // The dispatcher runs on the server's threads, so the close_count it sees is handed to the
        // test thread through an atomic reference.
        final AtomicReference<String> closeCount = new AtomicReference<>();
        // Returns null for every request, so all answers come from the shared ones and this
        // function only records the query.
        FragmentActivity main = startChain(22, request -> {
            if (request.getRequestUrl().encodedPath().endsWith("/homepage/recommend_room")) {
                closeCount.set(request.getRequestUrl().queryParameter("close_count"));
            }
            return null;
        });
        LocalApi.waitFor(() -> shows(main, RecommendRoomDialog.class));
        // The recommend request is expected to carry close_count 0.
        assertEquals("0", closeCount.get());
    }

    @Test
    public void openedByLinkStillShowsSignIn() throws Exception {
        LinkProperties link = new LinkProperties();
        link.lmLink = "https://lkme.cc/ab";
        // With link properties set, the chain must still reach the sign-in dialog.
        LinkMeProcessor.INSTANCE.setLinkPropertiesValue(link);
        FragmentActivity main = startChain(23, request -> {
            String path = request.getRequestUrl().encodedPath();
            // These two answers are added for the sign-in dialog: task center open, and a gift
            // list with one cell and is_received false.
            if (path.endsWith("/task_center/is_open")) {
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"is\":true}}");
            }
            if (path.endsWith("/sign_in/gift_list")) {
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":"
                        + "{\"cell_list\":[{\"state\":2,\"name\":\"coins\",\"count\":10}],\"is_received\":false}}");
            }
            return null;
        });
        LocalApi.waitFor(() -> shows(main, SignInCoinDialog.class));
    }

    /**
     * User uid logged in, a main page whose dialog chain has started, and a local server that serves the domains, an
     * adult without lock and a recommended room; extra answers first (null: the common answer).
     */
    private FragmentActivity startChain(int uid, java.util.function.Function<RecordedRequest, MockResponse> extra) throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Test-specific answers are tried first, so they can replace a shared answer for
                // the same path.
                MockResponse answer = extra.apply(request);
                if (answer != null) {
                    return answer;
                }
                // Paths are matched by suffix, so any prefix in front of the path still matches.
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                if (path.endsWith("/user/kid_lock/get")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"verify\":1,\"lock\":0}");
                }
                if (path.endsWith("/homepage/recommend_room")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"user\":{\"id\":5,"
                            + "\"nick\":\"Ann\"},\"live_id\":\"L5\",\"recommend_type\":1,\"should_show\":true}}");
                }
                // Any other path gets a bare success with no data.
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        LocalDomains.prepare(app, server);
        LoginResultModel login = new LoginResultModel();
        login.uid = uid;
        login.session = "s-" + uid;
        LoginManager.getInstance().updateLoginResult(login);
        TeenagerTipDialog.Companion.shouldShowTip();

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialogs appear as server answers come in, which is why the tests wait with
        // LocalApi.waitFor instead of checking right away.
        new PopDialogManager(main).requestAdultVerify();
        return main;
    }

    private static boolean shows(FragmentActivity main, Class<?> dialogType) {
        // Looks only at fragments currently added to the activity's manager; isInstance also
        // accepts subclasses of the type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (dialogType.isInstance(f)) {
                return true;
            }
        }
        return false;
    }
}
