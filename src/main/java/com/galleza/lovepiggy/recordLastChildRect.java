/*
 * Adapts an action into a CallObservable.GiftWishAddImageViewHolder that wraps each incoming
 * Subscriber and hands the wrapper to the action.
 */
package com.galleza.lovepiggy;

import rx.Subscriber;

public final class recordLastChildRect<T> implements CallObservable.GiftWishAddImageViewHolder {
    final ConstraintSet$Constraint.GiftWishUploadImageAdapter<T> action;

    public recordLastChildRect(ConstraintSet$Constraint.GiftWishUploadImageAdapter<T> action) {
        this.action = action;
    }

    @Override
    public void call(Object o) {
        // An unchecked cast, so an argument that is not a Subscriber throws
        // ClassCastException.
        INotificationSideChannel((Subscriber) o);
    }

    public void INotificationSideChannel(final Subscriber<? super T> s) {
        getSuggestedMinimumHeight.GiftWishUploadImageAdapter<T> wrapper = new getSuggestedMinimumHeight.GiftWishUploadImageAdapter<>(s);
        // The wrapper is added to the subscriber before the action runs, so unsubscribing the
        // subscriber also reaches the wrapper, even during the action.
        s.add(wrapper);
        action.call(wrapper);
    }
}
