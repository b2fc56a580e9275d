/*
 * Notification builder subclass for push messages; its cancel hook gives the notification an
 * expanded big-text style showing the message title and full content.
 */
package com.galleza.lovepiggy;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class createDrawableIfNeeded extends PopupMenu {

    public createDrawableIfNeeded(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void cancel(Notification.Builder builder, MessageV3 messageV3) {
        // When this SDK check fails, the builder is left unchanged.
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle style = new Notification.BigTextStyle();
            style.setBigContentTitle(messageV3.getTitle());
            style.bigText(messageV3.getContent());
            builder.setStyle(style);
        }
    }
}
