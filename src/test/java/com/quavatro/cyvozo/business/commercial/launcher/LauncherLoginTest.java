package com.quavatro.cyvozo.business.commercial.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.PrivacyState;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** With no user logged in the launcher opens the login choice page, which comes up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LauncherLoginTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void launcherWithoutUserOpensLogin() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        }
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        PrivacyState.setAgreePrivacy();
        UserSession.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE_AND_PHONE);

        CyvozoLauncher launcher = Robolectric.buildActivity(CyvozoLauncher.class,
                new Intent(RuntimeEnvironment.getApplication(), CyvozoLauncher.class)).setup().get();
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SelectLoginActivity.class.getName(), next.getComponent().getClassName());
        SelectLoginActivity login = Robolectric.buildActivity(SelectLoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
    }
}
