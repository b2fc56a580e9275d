/*
 * Turns the outcome of the fetch started by ImageLoadTask into exactly one sendCustomNotification
 * call, using the task's context, model, id and intent. A decoded bitmap is passed on as is. A
 * null bitmap or a failed fetch passes null, which hides the image views.
 */
package com.galleza.lovepiggy;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

class ImageLoadTaskSubscriber extends BaseBitmapDataSubscriber {
    final ImageLoadTask task;

    ImageLoadTaskSubscriber(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        // Both branches pass the same arguments; a null bitmap goes through as null, so the avator
        // views are set to GONE.
        if (null != bitmap) {
            NotificationHelper.sendCustomNotification(task.context, task.model, task.notificationId, task.intent, bitmap);
        } else {
            NotificationHelper.sendCustomNotification(task.context, task.model, task.notificationId, task.intent, null);
        }
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        // A failed fetch still posts the notification, with text only.
        NotificationHelper.sendCustomNotification(task.context, task.model, task.notificationId, task.intent, null);
    }
}
