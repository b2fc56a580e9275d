package com.galleza.lovepiggy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A stream of one value, with the steps the push entry chains on it: map
 * (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder with a function), doOnNext
 * (INotificationSideChannel) and subscribe (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder
 * with an action).
 */
public class ConstraintSet$1<T> extends Observable<T> {

    protected ConstraintSet$1(OnSubscribe<T> f) {
        super(f);
    }

    private static <T> ConstraintSet$1<T> wrap(final Observable<T> source) {
        return new ConstraintSet$1<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /** just */
    public static <T> ConstraintSet$1<T> GiftWishUploadImageAdapter(T value) {
        return wrap(Observable.just(value));
    }

    /** map */
    public <R> ConstraintSet$1<R> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Func1<? super T, ? extends R> func) {
        return wrap(map(func));
    }

    /** doOnNext */
    public ConstraintSet$1<T> INotificationSideChannel(Action1<? super T> onNext) {
        return wrap(doOnNext(onNext));
    }

    /** subscribe */
    public Subscription GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Action1<? super T> onNext) {
        return subscribe(onNext);
    }
}
