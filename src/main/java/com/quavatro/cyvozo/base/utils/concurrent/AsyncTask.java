/*
 * Each task runs only once: executeOnExecutor flips started, calls onPreExecute inline and queues
 * the background work, whose result is posted to the main looper's Handler. The default lifecycle
 * methods forward to the short-named hooks, so a subclass may override either name. Cancelling
 * only sets a flag, which is checked before the work starts, before each progress post and when
 * the result reaches the main thread.
 */
package com.quavatro.cyvozo.base.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task: onPreExecute runs on the calling thread, doInBackground on a worker thread,
 * onPostExecute (or onCancelled) on the main thread. Subclasses override the standard names or
 * the short ones (doInBackground: GiftWishUploadImageAdapter$GiftWishAddImageViewHolder or cancel,
 * onPreExecute: GiftWishUploadImageAdapter, onPostExecute: INotificationSideChannel; execute is
 * also INotificationSideChannel(params)).
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Used by every task started through execute: a cached pool, so threads grow with demand,
     * named AsyncTask-1, AsyncTask-2 and so on, at normal priority and not daemon.
     */
    private static final ExecutorService DEFAULT_EXECUTOR =
            Executors.newCachedThreadPool(new InkeThreadFactory("AsyncTask-", Thread.NORM_PRIORITY, false));
    /**
     * Every result and progress callback is posted here, so it runs on the main thread whatever
     * thread called execute.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();

    protected void onPreExecute() {
        GiftWishUploadImageAdapter();
    }

    @SuppressWarnings("unchecked")
    protected Result doInBackground(Params... params) {
        // When nothing is overridden, the call goes on to
        // GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, then to cancel(Params[]), which
        // returns null.
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(params);
    }

    protected void onPostExecute(Result result) {
        INotificationSideChannel(result);
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
    }

    /** onPreExecute under its short name. */
    public void GiftWishUploadImageAdapter() {
    }

    /** doInBackground under its short name. */
    public Result GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Params[] params) {
        return cancel(params);
    }

    /** doInBackground under its other short name. */
    public Result cancel(Params[] params) {
        return null;
    }

    /** onPostExecute under its short name. */
    public void INotificationSideChannel(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> INotificationSideChannel(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // A second execute on the same task throws instead of running the task again.
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("a task can be executed only once");
        }
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If the task was cancelled before the worker started, doInBackground is skipped
                // and null goes to onCancelled.
                final Result result = cancelled.get() ? null : doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, so a cancel made while the work ran
                        // still sends the result to onCancelled instead of onPostExecute.
                        if (cancelled.get()) {
                            onCancelled(result);
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (cancelled.get()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // True only on the first call; once the task is cancelled, later calls return false.
        return cancelled.compareAndSet(false, true);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }
}
