/*
 * Creates a default notification channel on Android O and later, skipping the work when a stored
 * flag says it already exists. The work runs on TaskRunner, falls back to a fixed English name
 * when the string resource is empty, and stores the outcome of the creation attempt through
 * ChannelPrefs.
 */
package com.galleza.lovepiggy;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class NotificationChannelHelper {

    public void createDefaultChannel(final Context context) {
        // NotificationChannel exists only from API 26, so older devices return before any work is
        // queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (ChannelPrefs.isChannelCreated(context)) {
                    return;
                }

                String channelName = context.getString(com.heytap.mcssdk.R.string.system_default_channel);

                if (TextUtils.isEmpty(channelName)) {
                    channelName = "System Default Channel";
                }

                // Routed through the static createChannel bridge, using a fixed channel id and
                // default importance.
                boolean channelIsCreated = NotificationChannelHelper.createChannel(NotificationChannelHelper.this, context,
                        "Heytap PUSH", channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);

                ChannelPrefs.setChannelCreated(context, channelIsCreated);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean doCreateChannel(Context context, String channelId, String channelName, int notificationImportance) {
        // A null context or a missing notification service returns false, and that false is then
        // stored as not created.
        if (context == null) {
            return false;
        }

        NotificationManager systemService = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (systemService == null) {
            return false;
        }

        systemService.createNotificationChannel(new NotificationChannel(
                channelId, channelName, notificationImportance));

        return true;
    }

    static boolean createChannel(NotificationChannelHelper helper, Context context, String channelId, String channelName, int notificationImportance){
        return helper.doCreateChannel(context, channelId, channelName, notificationImportance);
    }

}
