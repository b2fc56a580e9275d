package com.galleza.lovepiggy;

/** Main-thread posting under another name; MainThreadHandler holds the handler. */
public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    /** Runs the task on the main thread. */
    public static boolean post(Runnable task) {
        return MainThreadHandler.post(task);
    }

    /** Runs the task on the main thread after delayMillis. */
    public static boolean postDelayed(Runnable task, long delayMillis) {
        return MainThreadHandler.postDelayed(task, delayMillis);
    }

    /** Drops the task if it is still waiting to run. */
    public static void remove(Runnable task) {
        MainThreadHandler.remove(task);
    }
}
