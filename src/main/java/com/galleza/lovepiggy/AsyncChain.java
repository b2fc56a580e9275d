package com.galleza.lovepiggy;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

/**
 * A chain of work steps (an Rx Observable): nothing runs until it is subscribed.
 */
public class AsyncChain<T> extends CallObservable<T> {

    public AsyncChain(OnSubscribe<T> f) {
        super(f);
    }

    /** A chain that emits each item of the list, then completes. */
    public static <T> AsyncChain<T> from(final Iterable<? extends T> items) {
        final Observable<T> source = Observable.from(items);
        return new AsyncChain<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /** A chain that emits the one value, then completes. */
    public static <T> AsyncChain<T> of(final T value) {
        return new AsyncChain<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /** The steps after this one run on the scheduler (observeOn). */
    public AsyncChain<T> runOn(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** The chain of any observable. */
    public static <T> AsyncChain<T> from(final Observable<T> source) {
        if (source instanceof AsyncChain) {
            return (AsyncChain<T>) source;
        }
        return wrap(source);
    }

    private static <T> AsyncChain<T> wrap(final Observable<T> source) {
        return new AsyncChain<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }
}
