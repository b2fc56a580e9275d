/*
 * Runs the push-guide flow in Robolectric with no network: tryShowGuide decides whether to start
 * the guide activity, the activity shows a dialog, and the dialog's button leads to system
 * settings. The application is put into ApplicationContextHolder and notifications are switched
 * off through the NotificationManager shadow before the guide is asked for, since those are the
 * conditions it is tested under. Each started activity is read from the relevant shadow rather
 * than launched for real.
 */
package com.quavatro.cyvozo.business.push.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.push.guide.dialog.GuideNoticeDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push guide: with notifications switched off and the one-shot guide flag set, a sent feed opens
 * the guide dialog, and its button takes the user to the app's notification settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushGuideTest {

    @Test
    public void guideOpensNotificationSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The store is the app-wide one, whichever test made it first.
        SharedPreferences prefs = SharedPrefsStore.getInstance().getPreferences();
        // commit writes synchronously, so the flag is stored before tryShowGuide reads it.
        prefs.edit().putBoolean("NeedGuidePush", true).commit();

        assertTrue(PushGuideManager.tryShowGuide(PushGuideManager.GuideType.FEEDSENTSUCCESS));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideNoticeDialogActivity.class.getName(), started.getComponent().getClassName());
        // Read with a default of true, so the check passes only if a false value was stored,
        // showing the guide clears its own one-shot flag once shown.
        assertFalse(prefs.getBoolean("NeedGuidePush", true));

        // setup() takes the activity through create, start and resume with the started intent, and
        // the dialog is expected to exist after that.
        GuideNoticeDialogActivity activity = Robolectric.buildActivity(GuideNoticeDialogActivity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.open_button).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Idling the main looper lets work queued by the click run before the activity is checked
        // for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
