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
 * map (mapEach), filter (filterBy), flatMap (flatMapEach), subscribeOn
 * (subscribeOnScheduler), observeOn (observeOnScheduler), zip, doOnNext, onErrorReturn
 * and subscribe.
 */
public class CallObservable<T> extends Observable<T> {

    public CallObservable(OnSubscribe<T> f) {
        super(f);
    }

    /** Wraps any observable. */
    public static <T> CallObservable<T> from(final Observable<T> source) {
        if (source instanceof CallObservable) {
            return (CallObservable<T>) source;
        }
        return new CallObservable<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /** just: gives value, then completes. */
    public static <T> CallObservable<T> justValue(T value) {
        return from(Observable.just(value));
    }

    /** just: a stream of that one value. */
    public static <T> CallObservable<T> ofValue(T value) {
        return from(Observable.just(value));
    }

    /** Emits count numbers from start. */
    public static CallObservable<Integer> rangeOf(int start, int count) {
        return from(Observable.range(start, count));
    }

    /** The three sources one after the other. */
    public static <T> CallObservable<T> concatOf(Observable<? extends T> first, Observable<? extends T> second,
                                                                  Observable<? extends T> third) {
        return from(Observable.<T>concat(first, second, third));
    }

    /** The first value that passes the predicate (none when no value passes). */
    public CallObservable<T> firstMatching(Func1<? super T, Boolean> predicate) {
        return from(takeFirst(predicate));
    }

    /** Starts the observable, handing each value to onNext; errors are dropped. */
    public Subscription subscribeIgnoringErrors(Action1<? super T> onNext) {
        return subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /** interval: 0, 1, 2, ... the first after initialDelay, then one every period. */
    public static CallObservable<Long> intervalOf(long initialDelay, long period, TimeUnit unit) {
        return from(Observable.interval(initialDelay, period, unit));
    }

    /** takeUntil: passes values on up to and including the first that matches stopPredicate. */
    public CallObservable<T> takeUntilMatching(Func1<? super T, Boolean> stopPredicate) {
        return from(takeUntil(stopPredicate));
    }

    /** map */
    public <R> CallObservable<R> mapEach(Func1<? super T, ? extends R> func) {
        return from(map(func));
    }

    /** filter */
    public CallObservable<T> filterBy(Func1<? super T, Boolean> predicate) {
        return from(filter(predicate));
    }

    /** flatMap */
    public <R> CallObservable<R> flatMapEach(Func1<? super T, ? extends Observable<? extends R>> func) {
        return from(flatMap(func));
    }

    /** observeOn */
    public CallObservable<T> observeOnScheduler(Scheduler scheduler) {
        return from(observeOn(scheduler));
    }

    /** subscribeOn */
    public CallObservable<T> subscribeOnScheduler(Scheduler scheduler) {
        return from(subscribeOn(scheduler));
    }

    /** zip: one value from each source, combined. */
    public static <T1, T2, R> CallObservable<R> zipOf(Observable<? extends T1> first,
                                                                         Observable<? extends T2> second,
                                                                         rx.functions.Func2<? super T1, ? super T2, ? extends R> zipper) {
        return from(Observable.zip(first, second, zipper));
    }

    /** doOnNext */
    public CallObservable<T> peekEach(Action1<? super T> onNext) {
        return from(doOnNext(onNext));
    }

    /** onErrorReturn */
    public CallObservable<T> recoverWith(Func1<Throwable, ? extends T> resumeFunction) {
        return from(onErrorReturn(resumeFunction));
    }

    /** subscribe */
    public Subscription subscribeWith(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    /** subscribe */
    public Subscription subscribeWith(Action1<? super T> onNext, Action1<Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /**
     * Subscribes and ignores what comes out: for a request this sends it, and a listener given to
     * the request still hears the answer.
     */
    public Subscription subscribeAndIgnore() {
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
