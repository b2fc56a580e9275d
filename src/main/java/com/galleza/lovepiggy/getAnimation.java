package com.galleza.lovepiggy;

/**
 * An SVGA play listener under the names the gift SVGA view implements: step (cancel(int, double)),
 * pause (cancel()), finished (cancelAll()) and repeat
 * (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()).
 */
public abstract class getAnimation extends SVGACallback {
    public abstract void cancel(int frame, double percentage);

    public abstract void cancel();

    public abstract void cancelAll();

    public abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    @Override
    public void onStep(int frame, double percentage) {
        cancel(frame, percentage);
    }

    @Override
    public void onPause() {
        cancel();
    }

    @Override
    public void onFinished() {
        cancelAll();
    }

    @Override
    public void onRepeat() {
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }
}
