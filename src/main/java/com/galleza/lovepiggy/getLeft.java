package com.galleza.lovepiggy;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Declares the operations a dragging or sliding view controller offers: binding a createTabLayout
 * source to target and content views, handling touch events, building an animator listener for a
 * duration, reacting to state changes, toggling and querying a locked flag, and registering a
 * setAllowCollapse observer.
 */
public interface getLeft {
    void GiftWishUploadImageAdapter(createTabLayout from, View to, View content);

    boolean GiftWishUploadImageAdapter();

    @androidx.annotation.NonNull
    View GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(MotionEvent event);

    ValueAnimator.AnimatorUpdateListener INotificationSideChannel(int duration);

    @androidx.annotation.NonNull
    View INotificationSideChannel();

    void INotificationSideChannel(int state, int from, int to);

    void cancel(boolean locked);

    boolean cancel();

    void cancelAll(setAllowCollapse observer);
}
