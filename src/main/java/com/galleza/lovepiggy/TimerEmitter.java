/*
 * Acts as a one-shot timer: after the given delay, on a worker of the given scheduler, it emits a
 * single 0L to a subscriber, then completes.
 */
package com.galleza.lovepiggy;

import rx.Subscriber;

import java.util.concurrent.TimeUnit;

public final class TimerEmitter implements Functions.Action1 {
    @Override
    public void call(Object observer) {
        // The raw cast assumes each observer passed in is a Subscriber.
        schedule((Subscriber) observer);
    }

    final long delay;
    final TimeUnit unit;
    final Scheduler scheduler;

    public TimerEmitter(long delay, TimeUnit unit, Scheduler scheduler) {
        super();
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    public void schedule(final Subscriber<? super Long> subscriber) {
        Scheduler.Worker worker = scheduler.createWorker();
        // Adding the worker to the subscriber means that unsubscribing the subscriber also
        // unsubscribes the worker.
        subscriber.add(worker);
        worker.schedule(new Task() {

            @Override
            public void call() {
                try {
                    // If onNext throws, the error goes to ErrorReporter with the subscriber, and
                    // onCompleted is skipped.
                    subscriber.onNext(0L);
                } catch (Throwable t) {
                    ErrorReporter.reportError(t, subscriber);
                    return;
                }
                subscriber.onCompleted();
            }
        }, delay, unit);
    }
}
