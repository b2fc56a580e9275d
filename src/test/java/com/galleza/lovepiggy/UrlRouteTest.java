/*
 * Signs in user 5, hands UrlDispatcher an in-app link that names the personalhome page and user
 * 4321, and reads the next activity started on the application from Robolectric's shadow. The
 * intent must target OtherUserHomeActivity and carry 4321 under user_id, the value given in the
 * link's user parameter.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An in-app link to a user home, handed to the dispatcher, opens that user's home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlRouteTest {

    @Test
    public void personalHomeLinkOpensUserHome() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 5;
        login.session = "s-5";
        LoginManager.getInstance().updateLoginResult(login);

        // Robolectric records the started activity instead of launching it, so the next lines can
        // inspect the intent.
        assertTrue(UrlDispatcher.dispatch(app, "lovepiggy://open?pname=personalhome&user=4321", "test"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 makes a missing user_id extra fail this check.
        assertEquals(4321, started.getIntExtra("user_id", 0));
    }
}
