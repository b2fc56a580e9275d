/*
 * Adapts a plain Executor to the TaskScheduler worker contract and runs each worker's actions one
 * after another. schedule enqueues a ScheduledAction and, when the wip counter rises from zero,
 * submits the worker itself to the executor. run then drains the queue until wip falls back to
 * zero. Delayed actions wait on a ScheduledExecutorService taken from SchedulerPool, then re-enter
 * schedule so they join the same serial queue. Unsubscribing the worker's RetryHelper stops the
 * drain and clears the queue.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.internal.schedulers.ScheduledAction;

public final class ExecutorScheduler extends TaskScheduler {

    final Executor executor;

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }

    @Override
    public TaskScheduler.Worker createWorker() {
        return new ExecutorWorker(executor);
    }

    static final class ExecutorWorker extends TaskScheduler.Worker implements Runnable {

        final Executor executor;
        final ConcurrentLinkedQueue<ScheduledAction> queue;
        /**
         * Number of enqueued actions not yet consumed by run; only the caller that moves it from 0
         * to 1 submits a drain.
         */
        final AtomicInteger wip;
        final RetryHelper subscriptions;
        /**
         * Timer used only for delayed actions, chosen round-robin once per worker.
         */
        final ScheduledExecutorService scheduler;

        public ExecutorWorker(Executor executor) {
            this.executor = executor;
            this.queue = new ConcurrentLinkedQueue<ScheduledAction>();
            this.wip = new AtomicInteger();
            this.subscriptions = new RetryHelper();
            this.scheduler = SchedulerPool.nextScheduler();
        }

        @Override
        public TaskSubscription schedule(final TaskAction action) {
            if (isUnsubscribed()) {
                return TaskSubscriptions.unsubscribed();
            }
            TaskAction decorated = SchedulerHooks.onSchedule(action);

            ScheduledAction ea = new ScheduledAction(decorated, subscriptions);
            subscriptions.add(ea);
            queue.offer(ea);
            // If a drain is already active, it will reach this action because its loop runs until
            // wip returns to zero.
            if (wip.getAndIncrement() == 0) {
                try {
                    executor.execute(this);
                } catch (RejectedExecutionException ex) {
                    // On rejection, the tracking entry and the counter increment are undone before
                    // the exception is reported and rethrown.
                    subscriptions.remove(ea); // release this as we couldn't schedule it
                    wip.decrementAndGet();
                    SchedulerHooks.onError(ex);
                    throw ex;
                }
            }

            return ea;
        }

        @Override
        public void run() {
            // Each pass consumes one wip count. Actions enqueued while running keep wip above
            // zero, so the same drain picks them up without a new submission.
            do {
                if (subscriptions.isUnsubscribed()) {
                    queue.clear();
                    return;
                }

                ScheduledAction ea = queue.poll();
                if (ea == null) {
                    return;
                }

                // A cancelled action is skipped but still consumes its count.
                if (!ea.isUnsubscribed()) {
                    if (!subscriptions.isUnsubscribed()) {
                        ea.run();
                    } else {
                        queue.clear();
                        return;
                    }
                }
            } while (wip.decrementAndGet() != 0);
        }

        @Override
        public TaskSubscription scheduleDelayed(final TaskAction action, long delayTime, TimeUnit unit) {
            if (delayTime <= 0) {
                return schedule(action);
            }
            if (isUnsubscribed()) {
                return TaskSubscriptions.unsubscribed();
            }
            final TaskAction decorated = SchedulerHooks.onSchedule(action);
            // first holds the timer action. second is what the worker tracks: it points at first
            // until the delay ends, then at the queued action, so unsubscribing the worker reaches
            // whichever stage is current.
            final ReplaceableSubscription first = new ReplaceableSubscription();
            final ReplaceableSubscription second = new ReplaceableSubscription();
            second.set(first);
            subscriptions.add(second);
            // Handed to the caller; unsubscribing it removes second from the worker's tracked set.
            final TaskSubscription transientSubscription = TaskSubscriptions.create(new TaskAction() {
                @Override
                public void call() {
                    subscriptions.remove(second);
                }
            });

            // after the delay the action is handed to the executor queue
            ScheduledAction ea = new ScheduledAction(new TaskAction() {
                @Override
                public void call() {
                    // If cancelled during the delay, the action is never queued.
                    if (second.isUnsubscribed()) {
                        return;
                    }
                    TaskSubscription actionSubscription = ExecutorWorker.this.schedule(decorated);
                    second.set(actionSubscription);
                    // The exact-class check attaches the cleanup only to a real queued action, not
                    // to the placeholder returned when the worker is already unsubscribed.
                    if (actionSubscription.getClass() == ScheduledAction.class) {
                        ((ScheduledAction)actionSubscription).add(transientSubscription);
                    }
                }
            });
            first.set(ea);
            try {
                // The timer Future is added to ea so unsubscribing ea can cancel the pending
                // delay.
                ea.add(scheduler.schedule(ea, delayTime, unit));
            } catch (RejectedExecutionException ex) {
                SchedulerHooks.onError(ex);
                throw ex;
            }
            return transientSubscription;
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public void unsubscribe() {
            // A drain in progress sees the flag on its next pass and returns; the clear here drops
            // actions not yet started.
            subscriptions.unsubscribe();
            queue.clear();
        }

    }
}
