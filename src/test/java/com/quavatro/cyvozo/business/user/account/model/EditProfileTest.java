/*
 * Logs in uid 5 with session s-5 and sets a UserModel with the same id as the current user. It
 * then points the domain lookup at a MockWebServer whose second queued answer returns a user with
 * description sunny. EditHomePageModel(null).updateUserDescription sends the new signature. The
 * test checks that the request path ends with the update_profile endpoint and that sunny appears
 * in the URL or body. It then polls the main looper until UserManager's user carries that
 * description. Besides resetting the domain singleton, the property and the server, tearDown also
 * logs out.
 */
package com.quavatro.cyvozo.business.user.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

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

/** Editing the signature sends it to App/api/user/update_profile and keeps the user the server gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EditProfileTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LoginManager.getInstance().logout();
    }

    @Test
    public void signatureIsSavedAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        ApplicationContextHolder.setApplication(app);
        // The login, the current user and the server's answer all carry id 5.
        LoginResultModel login = new LoginResultModel();
        login.uid = 5;
        login.session = "s-5";
        LoginManager.getInstance().updateLoginResult(login);
        UserModel self = new UserModel();
        self.id = 5;
        UserManager.getInstance().setUser(self);

        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"user\":{\"id\":5,\"description\":\"sunny\"}}"));
        LocalDomains.prepare(app, server);

        new EditHomePageModel(null).updateUserDescription("sunny");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // endsWith accepts any prefix in front of /api/user/update_profile in the path.
        assertTrue(request.getRequestUrl().encodedPath().endsWith("/api/user/update_profile"));
        // URL and body are joined so the check holds whether the signature goes as a query
        // parameter or in the form body.
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("sunny"));
        // Each round sleeps 20 ms and then idles the main looper; 250 rounds allow about 5 seconds
        // for the description to become sunny.
        for (int i = 0; i < 250 && !"sunny".equals(UserManager.getInstance().getUser().description); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("sunny", UserManager.getInstance().getUser().description);
    }
}
