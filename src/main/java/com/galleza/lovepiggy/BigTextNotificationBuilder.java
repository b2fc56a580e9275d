/*
 * Gives a push notification an expandable big-text style by overriding the base builder's
 * applyStyle hook. The message title becomes the expanded title, and the expandable text of the
 * message's notification style becomes the body.
 */
package com.galleza.lovepiggy;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

/**
 * Builds notifications that show the message's expandable text in a big-text style.
 */
public class BigTextNotificationBuilder extends BaseNotificationBuilder {
    public BigTextNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        // When this platform check fails, the builder is returned to the caller without a style,
        // so only what the base class set up applies.
        if(MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.setBigContentTitle(messageV3.getTitle());
            bigTextStyle.bigText(messageV3.getmNotificationStyle().getExpandableText());
            builder.setStyle(bigTextStyle);
        }
    }
}
