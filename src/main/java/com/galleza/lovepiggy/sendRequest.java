/*
 * Implements the isPlayable request method. It first checks validity through
 * DownloadService.cancelAll and postOrRun, then sends the request through callback.cancelAll() as
 * either multipart or plain. Both listeners route the outcome to onResponse or onError. A
 * non-empty response is processed in cancel. Each failure is reported to postOrRun with one of the
 * codes below.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.common.appupdate.service.DownloadService;

import java.util.Map;

public class sendRequest implements isPlayable {

    /**
     * Reported through postOrRun: 2000 on request failure with the throwable's message, 2003 when
     * the validity check fails, 2005 on an empty response, and 2006 when processing throws.
     */
    private static final int REQUEST_ERROR_FOR_GEM_ERROR = 2000;
    private static final int INVALID_API_FOR_GEM_ERROR = 2003;
    private static final int EMPTY_STRING_FOR_GEM_PARSE = 2005;
    private static final int PARSING_ERROR_FOR_GEM_ERROR = 2006;

    @Override
    public void GiftWishUploadImageAdapter() {

    }

    @Override
    public void cancelAll() {

    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean isMultipart, @NonNull String api, @NonNull Map<String, Object> params, @NonNull final createFromParcel callback) {
        // On each of the three exit paths (this one, onResponse and onError),
        // callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() is called before the
        // outcome is reported.
        boolean apiIsInvalid = (DownloadService.cancelAll() || postOrRun.INotificationSideChannel$Default());

        if (apiIsInvalid) {
            callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
            postOrRun.INotificationSideChannel(INVALID_API_FOR_GEM_ERROR);
            return;
        }

        // isMultipart picks which method on callback.cancelAll() sends the request; the two
        // listeners are identical.
        if (isMultipart) {
            callback.cancelAll().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(api, params, new MediaBrowserCompat$MediaItem$Flags.GiftWishAddImageViewHolder() {
                @Override
                public void GiftWishUploadImageAdapter(String s) {
                    onResponse(s, callback);
                }

                @Override
                public void GiftWishUploadImageAdapter(Throwable throwable) {
                    onError(callback, throwable);
                }
            });
        } else {
            callback.cancelAll().cancelAll(api, params, new MediaBrowserCompat$MediaItem$Flags.GiftWishAddImageViewHolder() {
                @Override
                public void GiftWishUploadImageAdapter(String s) {
                    onResponse(s, callback);
                }

                @Override
                public void GiftWishUploadImageAdapter(Throwable throwable) {
                    onError(callback, throwable);
                }
            });
        }
    }

    private void onResponse(String s, @NonNull createFromParcel callback) {
        callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        // A null or empty response is reported as code 2005 and never processed.
        if (!TextUtils.isEmpty(s)) {
            cancel(s, callback);
        } else {
            postOrRun.INotificationSideChannel(EMPTY_STRING_FOR_GEM_PARSE);
        }
    }

    private void onError(@NonNull createFromParcel callback, Throwable throwable) {
        callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        postOrRun.cancel(REQUEST_ERROR_FOR_GEM_ERROR, throwable.getMessage());
    }

    public void cancel(@NonNull String jsonString, @NonNull createFromParcel callback) {
        try {
            // The boolean from callback.GiftWishUploadImageAdapter() chooses between handing
            // jsonString back to the callback and passing the callback's result for it to
            // isEmpty.cancelAll. Any Exception from either branch is printed and reported as code
            // 2006.
            boolean isSync = callback.GiftWishUploadImageAdapter();
            if (isSync) {
                callback.GiftWishUploadImageAdapter(jsonString, new MediaBrowserCompat$MediaBrowserServiceCallbackImpl() {
                });
            } else {
                isEmpty.cancelAll(callback.GiftWishUploadImageAdapter(jsonString), jsonString, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postOrRun.cancel(PARSING_ERROR_FOR_GEM_ERROR, e.getMessage());
        }
    }
}
