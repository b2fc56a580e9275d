/*
 * Checks that PushTransActivity, started with the intent built for a push notification, opens the
 * page named in the push link and then finishes. A signed-in user (uid 8) is set up through
 * LoginManager before routing, and the next activity started on the application shadow is
 * inspected.
 */
package com.quavatro.cyvozo.business.push.passthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pass-through push opened from its notification goes through PushTransActivity to the page its link names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTransTest {

    @Test
    public void openedPushRoutesToLinkTarget() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 8;
        login.session = "s-8";
        LoginManager.getInstance().updateLoginResult(login);

        PushModel model = new PushModel();
        // pname names the personal home page, which the test expects as OtherUserHomeActivity, and
        // user=88 is expected back as the user_id extra.
        model.link = "lovepiggy://open?pname=personalhome&user=88";
        Intent opened = InkeNotificationManager.buildIntent(app, model);
        PushTransActivity trans = Robolectric.buildActivity(PushTransActivity.class, opened).setup().get();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail instead of passing silently.
        assertEquals(88, started.getIntExtra("user_id", 0));
        // PushTransActivity must not stay open after handing off to the target page.
        assertTrue(trans.isFinishing());
    }
}
