/*
 * Adds a big-picture expanded style to push notifications. It does so only when notification
 * building is supported, images are not disabled and the message style has a non-empty expandable
 * image URL. In that case it loads the bitmap and sets it on the builder, with the message title
 * as the big content title. In every other case, including a load that returns null, the builder
 * keeps its existing style.
 */
package com.galleza.lovepiggy;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigPictureNotificationBuilder extends BasePushNotification {
    public BigPictureNotificationBuilder(Context context, PushNotificationBuilder PushNotificationBuilder) {
        super(context, PushNotificationBuilder);
    }

    @Override
    protected void applyExpandableStyle(Notification.Builder mBuilder, MessageV3 message) {
        if (!MinSdkChecker.isSupportNotificationBuild()) {
            return;
        }

        // The style is created before the checks, so an early return below simply discards it.
        Notification.BigPictureStyle BigPictureStyle = new Notification.BigPictureStyle();
        if (message.getmNotificationStyle() == null || isImageDisabled() || TextUtils.isEmpty(message.getmNotificationStyle().getExpandableImageUrl())) {
            return;
        }
        Bitmap bigImage = loadBitmap(message.getmNotificationStyle().getExpandableImageUrl());
        if(bigImage != null) {
            BigPictureStyle.setBigContentTitle(message.getTitle());
            BigPictureStyle.bigPicture(bigImage);
            mBuilder.setStyle(BigPictureStyle);
        }
    }

}
