package com.galleza.lovepiggy;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

/**
 * Observable of a network call (see RequestObservable), with the operators its callers chain:
 * map (cancelAll), filter (cancel), flatMap (GiftWishUploadImageAdapter), subscribeOn
 * (INotificationSideChannel), observeOn (GiftWishUploadImageAdapter), zip, doOnNext, onErrorReturn
 * and subscribe.
 */
public class setTranslationY<T> extends Observable<T> {

    public setTranslationY(OnSubscribe<T> f) {
        super(f);
    }

    /** Wraps any observable. */
    public static <T> setTranslationY<T> from(final Observable<T> source) {
        if (source instanceof setTranslationY) {
            return (setTranslationY<T>) source;
        }
        return new setTranslationY<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /** just: gives value, then completes. */
    public static <T> setTranslationY<T> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(T value) {
        return from(Observable.just(value));
    }

    /** just: a stream of that one value. */
    public static <T> setTranslationY<T> cancelAll(T value) {
        return from(Observable.just(value));
    }

    /** Emits count numbers from start. */
    public static setTranslationY<Integer> cancel(int start, int count) {
        return from(Observable.range(start, count));
    }

    /** The three sources one after the other. */
    public static <T> setTranslationY<T> INotificationSideChannel(Observable<? extends T> first, Observable<? extends T> second,
                                                                  Observable<? extends T> third) {
        return from(Observable.<T>concat(first, second, third));
    }

    /** The first value that passes the predicate (none when no value passes). */
    public setTranslationY<T> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Func1<? super T, Boolean> predicate) {
        return from(takeFirst(predicate));
    }

    /** Starts the observable, handing each value to onNext; errors are dropped. */
    public Subscription GiftWishUploadImageAdapter(Action1<? super T> onNext) {
        return subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /** interval: 0, 1, 2, ... the first after initialDelay, then one every period. */
    public static setTranslationY<Long> INotificationSideChannel(long initialDelay, long period, TimeUnit unit) {
        return from(Observable.interval(initialDelay, period, unit));
    }

    /** takeUntil: passes values on up to and including the first that matches stopPredicate. */
    public setTranslationY<T> INotificationSideChannel$Stub$Proxy(Func1<? super T, Boolean> stopPredicate) {
        return from(takeUntil(stopPredicate));
    }

    /** map */
    public <R> setTranslationY<R> cancelAll(Func1<? super T, ? extends R> func) {
        return from(map(func));
    }

    /** filter */
    public setTranslationY<T> cancel(Func1<? super T, Boolean> predicate) {
        return from(filter(predicate));
    }

    /** flatMap */
    public <R> setTranslationY<R> GiftWishUploadImageAdapter(Func1<? super T, ? extends Observable<? extends R>> func) {
        return from(flatMap(func));
    }

    /** observeOn */
    public setTranslationY<T> GiftWishUploadImageAdapter(Scheduler scheduler) {
        return from(observeOn(scheduler));
    }

    /** subscribeOn */
    public setTranslationY<T> INotificationSideChannel(Scheduler scheduler) {
        return from(subscribeOn(scheduler));
    }

    /** zip: one value from each source, combined. */
    public static <T1, T2, R> setTranslationY<R> GiftWishUploadImageAdapter(Observable<? extends T1> first,
                                                                         Observable<? extends T2> second,
                                                                         rx.functions.Func2<? super T1, ? super T2, ? extends R> zipper) {
        return from(Observable.zip(first, second, zipper));
    }

    /** doOnNext */
    public setTranslationY<T> INotificationSideChannel(Action1<? super T> onNext) {
        return from(doOnNext(onNext));
    }

    /** onErrorReturn */
    public setTranslationY<T> INotificationSideChannel$Stub(Func1<Throwable, ? extends T> resumeFunction) {
        return from(onErrorReturn(resumeFunction));
    }

    /** subscribe */
    public Subscription GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    /** subscribe */
    public Subscription cancelAll(Action1<? super T> onNext, Action1<Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /**
     * Subscribes and ignores what comes out: for a request this sends it, and a listener given to
     * the request still hears the answer.
     */
    public Subscription INotificationSideChannel$Stub() {
        return subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
            }
        });
    }
}
