/*
 * Fetches the push's image as a 100x100 resized URL through the Fresco pipeline and hands the
 * result to NotificationHelper.sendCustomNotification by way of ImageLoadTaskSubscriber. When the
 * model has no image URL, or any step throws, the custom notification is sent at once with a null
 * bitmap. The four final fields carry everything the notification needs. The subscriber reads them
 * back from this task after the fetch finishes, so they must stay set for its lifetime.
 */
package com.galleza.lovepiggy;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.logger.IKLog;

final class ImageLoadTask implements Runnable {
    final PushModel model;
    final Context context;
    final int notificationId;
    final PendingIntent intent;

    ImageLoadTask(PushModel model, Context context, int notificationId, PendingIntent pendingIntent) {
        this.model = model;
        this.context = context;
        this.notificationId = notificationId;
        this.intent = pendingIntent;
    }


    @Override
    public void run() {
        BackgroundThreads.lowerThreadPriority();
        try {
            if (!TextUtils.isEmpty(model.image_url)) {
                ImageRequest imageRequest;
                // The pipeline is given the URL returned by ImageUrls.resizedUrl for a 100 by 100
                // size, not model.image_url itself.
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUrls.resizedUrl(model.image_url, 100, 100)));
                imageRequest = builder.setProgressiveRenderingEnabled(true).build();
                // CallerThreadExecutor runs the subscriber's callbacks on whichever thread
                // delivers the result, so the notification is built and shown on that thread.
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context).subscribe(new ImageLoadTaskSubscriber(this), CallerThreadExecutor.getInstance());
            } else {
                NotificationHelper.sendCustomNotification(context, model, notificationId, intent, null);
            }
        } catch (Throwable e) {
            // Any Throwable from parsing, building or subscribing still yields one notification,
            // only without a bitmap, and is then logged.
            NotificationHelper.sendCustomNotification(context, model, notificationId, intent, null);
            IKLog.e(e, "");
        }
    }
}
