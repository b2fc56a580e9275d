package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import rx.Subscriber;

/**
 * Subscriber of a gift wall request: onNext gets the answer; when the request fails the error is
 * logged and {@link #GiftWishUploadImageAdapter()} is called instead.
 */
public abstract class getDrawableShape<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        IKLog.e("gift request failed: " + (e == null ? "" : e.getMessage()));
        GiftWishUploadImageAdapter();
    }

    /**
     * Called when the request failed.
     */
    public abstract void GiftWishUploadImageAdapter();
}
