/*
 * Each worker of this scheduler wraps its own worker of the wrapped scheduler, and every call on
 * it is passed through. A Task is turned into an Action0 through task::call, so tasks and plain
 * actions share one queue, one clock and one unsubscribe.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;

/**
 * A scheduler whose workers also take {@link Task}s: a one-off task, a delayed one and a periodic
 * one. It hands the work on to the RxJava scheduler it wraps.
 */
public class TaskAwareScheduler extends Scheduler {

    private final Scheduler actual;

    public TaskAwareScheduler(Scheduler actual) {
        this.actual = actual;
    }

    @Override
    public Worker createWorker() {
        // Each call makes a new underlying worker, so workers share no queue and each must be
        // unsubscribed on its own.
        return new Worker(actual.createWorker());
    }

    @Override
    public long now() {
        // Time comes from the wrapped scheduler, so delays here are measured on the same clock as
        // its own.
        return actual.now();
    }

    public static class Worker extends Scheduler.Worker {

        private final Scheduler.Worker actual;

        Worker(Scheduler.Worker actual) {
            this.actual = actual;
        }

        public Subscription schedule(Task task) {
            return actual.schedule(task::call);
        }

        public Subscription scheduleDelayed(Task task, long delayTime, TimeUnit unit) {
            return actual.schedule(task::call, delayTime, unit);
        }

        public Subscription schedule(Task task, long initialDelay, long period, TimeUnit unit) {
            // Runs first after initialDelay and then every period, until the returned Subscription
            // or this worker is unsubscribed.
            return actual.schedulePeriodically(task::call, initialDelay, period, unit);
        }

        @Override
        public Subscription schedule(rx.functions.Action0 action) {
            return actual.schedule(action);
        }

        @Override
        public Subscription schedule(rx.functions.Action0 action, long delayTime, TimeUnit unit) {
            return actual.schedule(action, delayTime, unit);
        }

        @Override
        public void unsubscribe() {
            // Ends all pending, delayed and periodic work of this worker, tasks included.
            actual.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return actual.isUnsubscribed();
        }
    }
}
