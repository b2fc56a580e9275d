/*
 * No-op implementations of four getAnimation methods, so a subclass overrides only the ones it
 * needs.
 */
package com.galleza.lovepiggy;

public abstract class AnimationAdapter implements getAnimation {
    @Override
    public void cancel(int startHeight, double speed) {
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void cancelAll() {
    }
}
