/*
 * Adapts an Android Handler to the Scheduler and Worker API so that scheduled actions run on the
 * thread of the given Looper. Each worker first passes an action through the provider's
 * SchedulerHook. It then wraps the action in a ScheduledAction, posts it as a delayed Message
 * tagged with the worker as token, and returns it as the Subscription. Unsubscribing a worker
 * removes all the messages it posted, while unsubscribing a ScheduledAction removes only that one.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import rx.exceptions.OnErrorNotImplementedException;

class HandlerScheduler extends Scheduler {
    private final Handler handler;

    HandlerScheduler(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public Worker createWorker() {
        // Each call builds a new worker on the shared Handler, so workers run on the same thread
        // but each cancels only its own messages.
        return new HandlerWorker(handler);
    }

    static class HandlerWorker extends Worker {
        private final Handler handler;
        private final SchedulerHook hook;
        /**
         * The flag is volatile so that unsubscribe on one thread is seen by schedule on another.
         */
        private volatile boolean unsubscribed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
            hook = SchedulerProvider.getInstance().getSchedulerHook();
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            // The worker is the obj token of every Message it posts, so this clears its pending
            // actions but leaves other workers' messages alone.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public Subscription schedule(Action action, long delayTime, TimeUnit unit) {
            if (unsubscribed) {
                return Subscriptions.unsubscribed();
            }
            // The hook may wrap or replace the action before it is posted.
            action = hook.onSchedule(action);
            ScheduledAction scheduledAction = new ScheduledAction(action, handler);
            Message message = Message.obtain(handler, scheduledAction);
            message.obj = this; // Used as token for unsubscription operation.

            // toMillis truncates, so sub-millisecond delays become 0 and the action is queued
            // behind messages already waiting.
            handler.sendMessageDelayed(message, unit.toMillis(delayTime));

            // The flag is checked again after posting because an unsubscribe on another thread,
            // running between the first check and the send, could have missed this message.
            if (unsubscribed) {
                handler.removeCallbacks(scheduledAction);
                return Subscriptions.unsubscribed();
            }

            return scheduledAction;
        }

        @Override
        public Subscription schedule(Action action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }
    }

    static final class ScheduledAction implements Runnable, Subscription {
        private final Action action;
        private final Handler handler;
        private volatile boolean unsubscribed;

        ScheduledAction(Action action, Handler handler) {
            this.action = action;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // The failure is wrapped, reported to the provider's ErrorHandler, and then given
                // to the current thread's uncaught-exception handler instead of being rethrown.
                action.call();
            } catch (Throwable e) {
                IllegalStateException ie;
                // OnErrorNotImplementedException signals a subscriber without onError, hence the
                // more specific message.
                if (e instanceof OnErrorNotImplementedException) {
                    ie = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    ie = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                ErrorHandlerProvider.getInstance().getErrorHandler().handleError(ie);
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ie);
            }
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            // Removes only this pending message, and an action that is already running is not
            // interrupted.
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
