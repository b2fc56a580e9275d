/*
 * Serializes next, error and complete signals to an observer or subscriber across concurrent
 * callers. Each stream shares one wip counter and one AtomicThrowable. A caller that finds wip at
 * zero delivers the signal itself. A terminal signal that arrives during a delivery only bumps the
 * counter and leaves the final call to the thread that is delivering. After a terminal signal goes
 * out, wip never returns to zero, so later calls emit nothing.
 */
package com.galleza.lovepiggy;

import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;

public final class EmitterUtils {

    public static <T> void emitNext(Observer<? super T> observer, T value, AtomicInteger wip, AtomicThrowable error) {
        // A value that arrives during another call, or after termination, is dropped rather than
        // queued.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            observer.onNext(value);
            // A nonzero result means a terminal call raced in. For example, wip goes from 1 to 2
            // during onNext and then decrements to 1, so this thread emits the stored error or the
            // completion.
            if (wip.decrementAndGet() != 0) {
                Throwable e = error.terminate();
                if (e != null) {
                    observer.onError(e);
                } else {
                    observer.onComplete();
                }
            }
        }
    }

    public static void emitError(Observer<?> observer, Throwable throwable,
                          AtomicInteger wip, AtomicThrowable error) {
        // False means the container has already terminated, so the throwable goes to the global
        // handler instead.
        if (error.addThrowable(throwable)) {
            if (wip.getAndIncrement() == 0) {
                observer.onError(error.terminate());
            }
        } else {
            ErrorHandler.onErrorUnhandled(throwable);
        }
    }

    public static void emitComplete(Observer<?> observer, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            // A stored error takes priority over completion.
            Throwable e = error.terminate();
            if (e != null) {
                observer.onError(e);
            } else {
                observer.onComplete();
            }
        }
    }

    /**
     * Uses the same protocol as the observer overloads, applied to subscribers.
     */
    public static <T> void emitNext(Subscriber<? super T> subscriber, T value, AtomicInteger wip, AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable e = error.terminate();
                if (e != null) {
                    subscriber.onError(e);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    public static void emitError(Subscriber<?> subscriber, Throwable throwable,
                          AtomicInteger wip, AtomicThrowable error) {
        if (error.addThrowable(throwable)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(error.terminate());
            }
        } else {
            ErrorHandler.onErrorUnhandled(throwable);
        }
    }

    public static void emitComplete(Subscriber<?> subscriber, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable e = error.terminate();
            if (e != null) {
                subscriber.onError(e);
            } else {
                subscriber.onComplete();
            }
        }
    }
}
