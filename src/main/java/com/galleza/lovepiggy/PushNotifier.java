/*
 * Posts a notification through the app-wide notification manager, then reports the push model as
 * notified; any exception is printed and swallowed, so callers never see a failure.
 */
package com.galleza.lovepiggy;

import android.app.Notification;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;

public class PushNotifier {
    public static void show(int id, Notification notification, PushModel pushModel) {
        try {
            AppGlobals.getNotificationManager().notify(id, notification);
            // Runs only if notify returned without throwing.
            PushHelper.onNotified(pushModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
