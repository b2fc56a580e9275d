/*
 * Runs the SMS-code login call against one local MockWebServer that serves two roles: first the
 * domain config source, then the App host. Its two answers are queued, so the first request gets
 * the domain map and the second gets the login result. The login request is then recorded and its
 * parameters are checked. After that the main looper is pumped until the callback has delivered
 * the model, and the stored expiry is read back from PrefsHelper. tearDown undoes the process-wide
 * state (domain refresh, system property, DomainManager singleton) so that later tests start
 * clean.
 */
package com.quavatro.cyvozo.business.login.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.JsonModelParser;
import com.galleza.lovepiggy.PrefsHelper;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * SMS code login: the phone, code, secret and request id go to the App host's phone_login, the
 * login's 30-day expiry is kept, and the caller gets the server's login result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PhoneCodeLoginTest {
    /**
     * JUnit builds a new instance for each test, so each run gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Refreshing is stopped before the server it points at is shut down.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Clearing the static field leaves no DomainManager from this run in the class.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void codeLoginPostsPhoneAndCodeAndKeepsExpiry() throws Exception {
        // The application context is set before domains are prepared or requests are made.
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // The App domain maps back to this same server, so App-host calls are answered by the next
        // queued response.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // dm_error 0 marks success, and uid 1234 is the value checked on the delivered model.
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"uid\":1234,\"session\":\"s-1\",\"first_login\":true}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // A thread-safe queue, because the callback may run on a different thread from the test.
        final LinkedBlockingQueue<LoginResultModel> results = new LinkedBlockingQueue<>();
        RequestCallback<JsonModelParser<LoginResultModel>> callback = new RequestCallback<JsonModelParser<LoginResultModel>>() {
            @Override
            public void onSuccess(JsonModelParser<LoginResultModel> bar) {
                results.add(bar.getModel());
            }

            // A failure adds nothing, so the polling loop ends with null and assertNotNull reports
            // it.
            @Override
            public void onFail(int code, String msg) {
            }
        };
        // subscribe() starts the request; the arguments go in as request id, phone, code and
        // "mix".
        PhoneLoginCtrl.phoneLogin(callback, "req-9", "enc-phone", "4321", "mix").subscribe();

        // Waits at most 5 s for the next recorded request and returns null on timeout; the path
        // check expects that request to be the login.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/user/account/phone_login", url.encodedPath());
        // Parameters may travel in the query or in the form body, and joining both lets each
        // contains check pass either way.
        String params = url.query() + "&" + request.getBody().readUtf8();
        assertTrue(params, params.contains("phone=enc-phone"));
        assertTrue(params, params.contains("code=4321"));
        assertTrue(params, params.contains("request_id=req-9"));
        LoginResultModel result = null;
        // Polls about 250 × 20 ms ≈ 5 s, idling the main looper each round so that posted
        // callbacks run.
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll();
        }
        assertNotNull(result);
        assertEquals(1234, result.uid);
        // Expects 30 × 86,400,000 = 2,592,000,000 ms, stored as a duration; the default of 0 means
        // the key was never written.
        assertEquals(TimeUnit.DAYS.toMillis(30), PrefsHelper.getInstance().getLong("login_expire_time", 0));
    }
}
