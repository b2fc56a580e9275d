package com.quavatro.cyvozo.business.login.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The "send code" button of the login screens counts down after a click and comes back when done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // InKeApplication is not in the build yet
public class LoginCodeCountDownTest {

    @Test
    public void clickCountsDownThenEnablesAgain() {
        LoginDialogCountDownTextView view =
                new LoginDialogCountDownTextView(RuntimeEnvironment.getApplication());
        view.setTime(3);

        view.performClick();
        assertFalse(view.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals("2s", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(view.isEnabled());
        assertEquals("发验证码", view.getText().toString());
    }
}
