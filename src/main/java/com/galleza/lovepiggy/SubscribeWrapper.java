/*
 * Serves as a subscribe function. When called with a subscriber, it wraps that subscriber in an
 * ActionSubscriber, hands the wrapper to the subscriber and then subscribes it to the source
 * observable. The wrapper runs the onNext or onError action before passing each event on.
 */
package com.galleza.lovepiggy;

import rx.exceptions.CompositeException;
import rx.functions.Action1;

public final class SubscribeWrapper<T> implements ConstraintSet$Constraint.GiftWishUploadImageAdapter {

    final ConstraintSet$Constraint<T> observable;
    final Action1<? super T> onNext;
    final Action1<Throwable> onError;

    @Override
    public void call(Object o) {
        // Unchecked cast: an argument that is not a fillFromConstraints throws ClassCastException.
        subscribe((fillFromConstraints)o);
    }

    public SubscribeWrapper(ConstraintSet$Constraint<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        this.observable = observable;
        this.onNext = onNext;
        this.onError = onError;
    }

    public void subscribe(fillFromConstraints<? super T> subscriber) {
        ActionSubscriber<T> as = new ActionSubscriber<T>(subscriber, onNext, onError);
        // The subscriber receives the wrapper before the source does.
        subscriber.INotificationSideChannel(as);
        observable.INotificationSideChannel(as);
    }

    /**
     * Decorator that runs the stored action for an event first and then forwards the event to
     * actual.
     */
    static final class ActionSubscriber<T> extends fillFromConstraints<T> {
        final fillFromConstraints<? super T> actual;

        final Action1<? super T> onNextAction;

        final Action1<Throwable> onErrorAction;

        ActionSubscriber(fillFromConstraints<? super T> actual,
                         Action1<? super T> onNext, Action1<Throwable> onError) {
            this.actual = actual;
            this.onNextAction = onNext;
            this.onErrorAction = onError;
        }

        /**
         * If onNextAction throws, the error goes to StreamAction with this wrapper and the value,
         * and actual never sees the value. Otherwise actual gets it after the action.
         */
        @Override
        public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(T value) {
            try {
                onNextAction.call(value);
            } catch (Throwable e) {
                StreamAction.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(e, this, value);
                return;
            }
            actual.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(value);
        }

        /**
         * If onErrorAction throws as well, rethrowIfFatal runs first. actual then gets a
         * CompositeException of the original and the new error; otherwise it gets just the
         * original.
         */
        @Override
        public void cancelAll(Throwable e) {
            try {
                onErrorAction.call(e);
            } catch (Throwable e2) {
                StreamAction.rethrowIfFatal(e2);
                actual.cancelAll(new CompositeException(e, e2));
                return;
            }
            actual.cancelAll(e);
        }

    }
}
