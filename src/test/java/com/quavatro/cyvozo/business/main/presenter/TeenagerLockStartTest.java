/*
 * Checks that a user whose teenager lock is on is sent to the restricted teenager screen when the
 * main page's dialog chain starts. A dispatcher on the local server answers the domain lookup and
 * the lock query. The test logs in uid 21, starts the chain on a bare activity, and polls until an
 * activity start is recorded. It then checks the intent's target and extra, and tearDown resets
 * the server, the property and the DomainManager singleton.
 */
package com.quavatro.cyvozo.business.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.main.ui.FakeTeenagerActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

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

/**
 * Startup popups: the main page's dialog chain asks App/api/user/kid_lock/get for the user, and a
 * user whose teenager lock is on gets the restricted teenager screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TeenagerLockStartTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void lockedUserGetsTeenagerScreen() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Answers by path, so the order in which the chain sends its requests does not matter.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                // Only uid 21 gets the locked answer, and any other uid falls through to the bare
                // success below. The test therefore also checks that the chain sends the logged-in
                // uid.
                if (path.endsWith("/user/kid_lock/get") && "21".equals(request.getRequestUrl().queryParameter("uid"))) {
                    // lock 1 is the case that leads to the teenager screen, and the we_chat value
                    // comes back as the intent extra checked below.
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"verify\":1,\"lock\":1,\"we_chat\":\"wx-21\"}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        LocalDomains.prepare(app, server);
        LoginResultModel login = new LoginResultModel();
        login.uid = 21;
        login.session = "s-21";
        // Logs in before the chain starts; this uid must match the one the dispatcher checks for.
        LoginManager.getInstance().updateLoginResult(login);

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PopDialogManager(main).requestAdultVerify();
        // Polls up to 250 times with 20 ms sleeps, about 5 s. peekNextStartedActivity leaves the
        // intent in place for the read below.
        for (int i = 0; i < 250 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Unlike the peek above, getNextStartedActivity removes the intent from the recorded list.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FakeTeenagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("wx-21", started.getStringExtra("wechat_num"));
    }
}
