/*
 * Rx operator that hands each signal from upstream to a worker from a TaskAwareScheduler instead
 * of passing it straight through. onNext and onCompleted go to the worker's cancel together with
 * timeout and unit, while onError goes through a call with no time arguments. A done flag ensures
 * only the first terminal signal reaches the downstream subscriber, and later values are dropped.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.TimeUnit;
import rx.Subscriber;

public final class TimeoutOperator<T> implements CallObservable.GiftWishUploadImageAdapter<T, T> {
    final long timeout;
    final TimeUnit unit;
    final TaskAwareScheduler scheduler;

    public TimeoutOperator(long timeout, TimeUnit unit, TaskAwareScheduler scheduler) {
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> set) {
        // One worker per subscription; adding it to the downstream subscriber means unsubscribing
        // downstream also unsubscribes the worker.
        final TaskAwareScheduler.GiftWishUploadImageAdapter adapter = scheduler.cancelAll();
        set.add(adapter);

        // Built with set, so in RxJava 1 it shares set's subscription list and unsubscribing
        // either unsubscribes both.
        return new Subscriber<T>(set) {
            // Checked and set only inside the callbacks handed to the worker; once a terminal
            // signal is delivered, later callbacks do nothing.
            boolean done;

            @Override
            public void onCompleted() {
                adapter.cancel(new VoidCallback() {
                    @Override
                    public void call() {
                        // The guard stops a second completion, or a completion after an error,
                        // from reaching the downstream subscriber.
                        if (!done) {
                            done = true;
                            set.onCompleted();
                        }
                    }
                }, timeout, unit);
            }

            @Override
            public void onError(final Throwable e) {
                adapter.GiftWishUploadImageAdapter(new VoidCallback() {
                    @Override
                    public void call() {
                        if (!done) {
                            done = true;
                            set.onError(e);
                            // Immediately unsubscribe the worker to process the error ASAP
                            adapter.unsubscribe();
                        }
                    }
                });
            }

            @Override
            public void onNext(final T value) {
                adapter.cancel(new VoidCallback() {
                    @Override
                    public void call() {
                        if (!done) {
                            // Does not set done, so values can keep flowing until a terminal
                            // callback runs; any value handed over after that is dropped.
                            set.onNext(value);
                        }
                    }
                }, timeout, unit);
            }
        };
    }
}
