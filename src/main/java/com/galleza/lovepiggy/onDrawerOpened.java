package com.galleza.lovepiggy;

/** Main-thread posting under another name; MainThreadHandler holds the handler. */
public final class onDrawerOpened {

    private onDrawerOpened() {
    }

    /** Runs the task on the main thread. */
    public static boolean cancel(Runnable task) {
        return MainThreadHandler.post(task);
    }

    /** Runs the task on the main thread after delayMillis. */
    public static boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Runnable task, long delayMillis) {
        return MainThreadHandler.postDelayed(task, delayMillis);
    }

    /** Drops the task if it is still waiting to run. */
    public static void INotificationSideChannel(Runnable task) {
        MainThreadHandler.remove(task);
    }
}
