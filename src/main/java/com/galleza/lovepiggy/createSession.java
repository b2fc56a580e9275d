package com.galleza.lovepiggy;

import android.graphics.Bitmap;

import rx.Observable;

/** Head images of a gift effect: loaded from their url off the main thread. */
public final class createSession {
    private createSession() {
    }

    /** The image at url (null when it cannot be loaded), loaded on the io scheduler. */
    public static Observable<Bitmap> INotificationSideChannel(final String url) {
        return Observable.fromCallable(() -> android.text.TextUtils.isEmpty(url) ? null : BitmapDecodeUtils.decodeUrl(url))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /** Whether the image can be drawn (loaded and not recycled). */
    public static boolean GiftWishUploadImageAdapter(Bitmap bitmap) {
        return BitmapUtils.isUsable(bitmap);
    }
}
