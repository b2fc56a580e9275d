/*
 * Logs a user in, feeds PushIntentHandler an intent with a clickurl extra, and checks that the
 * activity it starts is the other user's home screen with the user id taken from the url. The
 * started intent is read from Robolectric's record of the activities the application started.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A clicked notification carrying a click url opens the page the url routes to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationClickTest {

    @Test
    public void clickUrlOpensRoutedScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 6;
        login.session = "s-6";
        // A login with uid 6 and a session is stored first, so the route runs with a logged-in
        // user.
        LoginManager.getInstance().updateLoginResult(login);

        // pname=personalhome selects the screen, and user=77 becomes the user_id extra checked
        // below.
        Intent clicked = new Intent().putExtra("clickurl", "lovepiggy://open?pname=personalhome&user=77");
        new PushIntentHandler().handleIntent(clicked, new Handler(Looper.getMainLooper()), app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(77, started.getIntExtra("user_id", 0));
    }
}
