/*
 * Hands a Mi push token straight to PushMsgReceiver.onReceiveToken and checks that it reaches the
 * register endpoint on a local MockWebServer. Before that, the test signs in a user, writes a
 * device id into AtomManager's model by reflection, and points the domain setup at the server. The
 * wait loop alternates main-looper idling with short request waits, so main-thread work can run
 * between checks for the register call.
 */
package com.quavatro.cyvozo.business.push.receiver;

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
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.push.model.InkePushType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A vendor push token that reaches the receiver is registered with the App host (push/register). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PushTokenRegisterTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Releases the server and the domain state this test created so the next test sets up its own.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void receivedTokenIsRegistered() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s-1";
        // Sign-in state and a device id are set up before the token arrives, so registration runs
        // as it would for a signed-in device.
        LoginManager.getInstance().updateLoginResult(login);
        ReflectionHelpers.setField(AtomManager.getInstance().getModel(), "deviceId", "dev-1");
        LocalDomains.prepare(app, server);

        new PushMsgReceiver().onReceiveToken(InkePushType.MIPUSH, "mi-token-1");

        RecordedRequest request = null;
        // Up to 500 rounds, each idling the main looper and then waiting 20 ms for a request,
        // about 10 seconds in all.
        for (int i = 0; i < 500 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(request);
        assertEquals("/api/push/register", request.getRequestUrl().encodedPath());
        // Body and query string are joined so the token is found whether it was sent as form data
        // or as a URL parameter; the joined text doubles as the failure message.
        String body = request.getBody().readUtf8() + request.getRequestUrl().query();
        assertTrue(body, body.contains("mi-token-1"));
    }
}
