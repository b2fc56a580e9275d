/*
 * Runs UserSettingActivity with a logged-in session created by logIn, which gives LoginManager a
 * LoginResultModel for the given uid. The first test puts a file in AppPaths.cacheDir, clicks
 * clear cache and polls until the file is gone. It then clicks logout and checks both the session
 * and the login page it starts. The second test sets the current user's vip_lv, refreshes
 * VipManager and reads the VIP rank row while the page is open and again after it is destroyed.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.VipManager;
import com.galleza.lovepiggy.AppPaths;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** The settings page clears the cache folders, and logging out ends the session and opens the login page; its VIP rank row follows VIP refreshes until the page is closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SettingsClearCacheLogoutTest {

    @Test
    public void clearCacheThenLogout() throws Exception {
        Application app = logIn(9);
        // A file inside the cache folder, whose removal is the sign that clearing ran.
        File cached = new File(AppPaths.cacheDir(), "old.tmp");
        // The folder may not exist yet in a fresh sandbox, so it is created before the file.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        UserSettingActivity page = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(app, UserSettingActivity.class)).setup().get();
        page.findViewById(R.id.clear_cache).performClick();
        // Clearing may finish off the main thread, so this polls up to 250 times at 20 ms, about 5
        // seconds, idling the looper each round.
        for (int i = 0; i < 250 && cached.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(cached.exists());

        page.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLogin());
        Intent next;
        // Skips other started activities until the login page appears; getNextStartedActivity
        // returns null once none are left, so a missing login page ends the loop with a
        // NullPointerException.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!SelectLoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void vipRowFollowsRefreshesUntilClosed() {
        Application app = logIn(4417);
        // UserManager gets a user with the login's id, so that getUserModel below returns an
        // object whose vip_lv the test can set.
        UserModel me = new UserModel();
        me.id = 4417;
        UserManager.getInstance().updateUser(me);

        ActivityController<UserSettingActivity> page = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(app, UserSettingActivity.class)).setup();
        View vipRow = page.get().findViewById(R.id.layoutVipRank);
        // With vip_lv at 1, the refresh shows the row while the page is open.
        UserManager.getInstance().getUserModel().vip_lv = 1;
        VipManager.INSTANCE.refresh();
        assertEquals(View.VISIBLE, vipRow.getVisibility());

        // Once closed, the page is no longer told of VIP changes.
        page.pause().stop().destroy();
        // After destroy, vip_lv drops to 0 and another refresh runs, yet the row keeps VISIBLE
        // because the closed page no longer hears refreshes.
        UserManager.getInstance().getUserModel().vip_lv = 0;
        VipManager.INSTANCE.refresh();
        assertEquals(View.VISIBLE, vipRow.getVisibility());
    }

    private static Application logIn(int uid) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = uid;
        // The session token is built from the uid, for example "s-9" for uid 9.
        login.session = "s-" + uid;
        LoginManager.getInstance().updateLoginResult(login);
        return app;
    }
}
