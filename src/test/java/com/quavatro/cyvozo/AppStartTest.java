package com.quavatro.cyvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.PrivacyState;
import com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.main.ui.view.MainTabHost;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import java.time.Duration;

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

/** The app's own InKeApplication starts; the launcher hands a logged-in user on to MainActivity (which opens on the hall tab; its third tab shows the mine page) and anyone else to the login page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AppStartTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    /** Starts the launcher on local domains, with or without a logged-in user, and returns what it opens. */
    private Intent launch(boolean loggedIn) throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        }
        // The app's DomainManager was set up on the fixed domains; start it again on the local server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        PrivacyState.setAgreePrivacy();
        LoginManager.getInstance().logout();
        if (loggedIn) {
            LoginResultModel login = new LoginResultModel();
            login.uid = 7;
            login.session = "s-7";
            LoginManager.getInstance().updateLoginResult(login);
            UserModel user = new UserModel();
            user.id = 7;
            LoginManager.getInstance().updateUser(user);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE_AND_PHONE);

        CyvozoLauncher launcher = Robolectric.buildActivity(CyvozoLauncher.class,
                new Intent(RuntimeEnvironment.getApplication(), CyvozoLauncher.class)).setup().get();
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertTrue(launcher.isFinishing());
        return next;
    }

    /** With no user logged in the launcher opens the login choice page, which comes up. */
    @Test
    public void launcherWithoutUserOpensLogin() throws Exception {
        Intent next = launch(false);
        assertEquals(SelectLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(SelectLoginActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void launcherOpensMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof InKeApplication);
        Intent next = launch(true);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // An installed app always has a signing certificate, which MainActivity reads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("0102")};
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.tab_host));

        // The main page opens on the hall tab (index 1), its page shown.
        assertEquals(1, ((MainTabHost) main.findViewById(R.id.tab_host)).getCheckedIndex());
        Fragment hall = main.getSupportFragmentManager().findFragmentByTag("fragment_hall");
        assertNotNull(hall);
        assertTrue(hall.isAdded() && !hall.isHidden() && hall.getView() != null);

        // The third tab shows the mine page.
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("fragment_my");
        assertNotNull(mine);
        assertTrue(mine.isAdded() && !mine.isHidden());
    }

    /** A push about a user, tapped by a logged-in user, opens the main page on the mine tab. */
    @Test
    public void pushAboutUserOpensMineTab() throws Exception {
        Intent next = launch(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("0102")};
        next.putExtra("user_from_push", "9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(2, ((MainTabHost) main.findViewById(R.id.tab_host)).getCheckedIndex());
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("fragment_my");
        assertNotNull(mine);
        assertTrue(mine.isAdded() && !mine.isHidden());
    }
}
