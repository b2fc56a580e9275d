package com.galleza.lovepiggy;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The observable chains of the chat data layer (see ChatMessageManager): a step list over an rx
 * observable that may carry null values. observeOn takes the rx schedulers of the app (main thread)
 * as well as the io scheduler of RxJava 2, which the chat layer runs its database work on.
 */
public class Chain<T> {
    private final Observable<T> source;

    protected Chain(Observable<T> source) {
        this.source = source;
    }

    public static <T> Chain<T> just(T value) {
        return new Chain<>(Observable.just(value));
    }

    public static <T> Chain<T> empty() {
        return new Chain<>(Observable.<T>empty());
    }

    public Observable<T> toObservable() {
        return source;
    }

    public Chain<T> observeOn(Scheduler scheduler) {
        return new Chain<>(source.observeOn(scheduler));
    }

    /** Runs the following steps on an RxJava 2 scheduler (e.g. its io pool). */
    public Chain<T> observeOn(final io.reactivex.Scheduler scheduler) {
        return new Chain<>(source.observeOn(rx.schedulers.Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                scheduler.scheduleDirect(command);
            }
        })));
    }

    public Chain<T> doOnNext(Consumer<? super T> action) {
        return new Chain<>(source.doOnNext(action));
    }

    public Chain<T> doOnError(Consumer<Throwable> action) {
        return new Chain<>(source.doOnError(action));
    }

    public <R> Chain<R> map(Func<? super T, ? extends R> func) {
        return new Chain<>(source.<R>map(func));
    }

    public <R> Chain<R> flatMap(final Func<? super T, ? extends Chain<? extends R>> func) {
        return new Chain<>(source.flatMap(new Func1<T, Observable<? extends R>>() {
            @Override
            public Observable<? extends R> call(T value) {
                return func.call(value).toObservable();
            }
        }));
    }

    public <R> Chain<R> concatMap(final Func<? super T, ? extends Chain<? extends R>> func) {
        return new Chain<>(source.concatMap(new Func1<T, Observable<? extends R>>() {
            @Override
            public Observable<? extends R> call(T value) {
                return func.call(value).toObservable();
            }
        }));
    }

    public Chain<T> takeWhile(Func<? super T, Boolean> predicate) {
        return new Chain<>(source.takeWhile(predicate));
    }

    /** Subscribes again each time the chain completes, for as long as the chain that handler makes from the completions goes on. */
    public Chain<T> repeatWhen(final Func<? super Chain<? extends Void>, ? extends Chain<?>> handler) {
        return new Chain<>(source.repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Void> completions) {
                return handler.call(new Chain<>(completions)).toObservable();
            }
        }));
    }

    /** Starts the chain; values are taken by its doOnNext steps, errors are dropped after its doOnError steps. */
    public Subscription subscribe() {
        return source.subscribe(new rx.functions.Action1<T>() {
            @Override
            public void call(T t) {
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /** Starts the chain, handing each value to onNext; errors are dropped. */
    public Subscription subscribeNext(rx.functions.Action1<? super T> onNext) {
        return source.subscribe(onNext, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public Subscription subscribe(rx.Subscriber<? super T> subscriber) {
        return source.subscribe(subscriber);
    }
}
