/*
 * Covers push registration from the JPush side: InkeJMsgReceiver.onRegister receives a
 * registration id, and a register request must reach a local MockWebServer carrying that id. The
 * test fills the application holder, the domain setup, a signed-in user and a device id, then
 * calls PushInitializer.init before handing over the id. One main-looper idle follows, after which
 * the test waits up to 5 seconds for the request and checks its decoded form body.
 */
package com.quavatro.cyvozo.business.push.registation;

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
import com.galleza.lovepiggy.PushInitializer;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.push.platform.jpush.InkeJMsgReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Push registration: the JPush registration id that the push SDK hands over goes through the app's
 * push broadcast to PushMsgReceiver and is registered with App/api/push/register as a JPush token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PushRegisterTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void jpushTokenIsRegistered() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // The domain answer routes the App host to this server, and the empty success answers the
        // register call.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        LocalDomains.prepare(app, server);
        LoginResultModel login = new LoginResultModel();
        login.uid = 12;
        login.session = "s-12";
        LoginManager.getInstance().updateLoginResult(login);
        ReflectionHelpers.setField(AtomManager.getInstance().getModel(), "deviceId", "dev-12");

        PushInitializer.init(app);
        new InkeJMsgReceiver().onRegister(app, "jp-token-12");
        // One idle runs the main-thread work queued by the registration callback before the test
        // blocks on the server.
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/api/push/register", request.getRequestUrl().encodedPath());
        // The body is form-encoded, so it is URL-decoded before the JSON inside meta is matched;
        // the JPush token is expected as push_type 2 in a one-element array.
        String sent = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(sent, sent.contains("meta=[{\"push_type\":2,\"token\":\"jp-token-12\"}]"));
    }
}
