/*
 * Feeds a pass-through payload into PushManager.onPassThrough while the app's own process is
 * reported as cached, then checks the notification Robolectric records. The ActivityManager shadow
 * supplies that single process entry, so the app looks backgrounded to any code that inspects
 * running processes. The test polls the NotificationManager shadow until a notification appears,
 * then checks its text and the activity its tap would open.
 */
package com.quavatro.cyvozo.business.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.galleza.lovepiggy.PushManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.push.passthrough.PushTransActivity;
import com.quavatro.cyvozo.push.model.InkePushType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * A pass-through push that arrives while the app is in the background goes from the push SDK's
 * receiver through the app's push broadcast to PushMsgReceiver and becomes a notification that
 * opens PushTransActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushArrivalTest {

    @Test
    public void backgroundPushShowsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED marks the process as not visible to the user, which is the background
        // state this test is about.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        // The abs field is the text that must show up as the notification body.
        PushManager.getInstance().onPassThrough(app,
                "{\"abs\":\"Anna sent you a message\",\"taskid\":\"task-41\",\"link\":\"lovepiggy://open?tab=1\"}",
                InkePushType.JPUSH);

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Up to 250 rounds of 20 ms, about 5 seconds, idling the main looper each time so work
        // posted there by the push handling can run.
        for (int i = 0; i < 250 && notifications.size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Anna sent you a message", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the Intent wrapped in the PendingIntent, so the tap target can be
        // checked without sending it.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushTransActivity.class.getName(), click.getComponent().getClassName());
    }
}
