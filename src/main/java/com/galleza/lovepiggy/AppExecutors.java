package com.galleza.lovepiggy;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors: background runs tasks one after another on a worker thread, created when
 * first asked for.
 */
public final class AppExecutors {

    public static final Holder background = new Holder();

    public static final Holder BACKGROUND = background;

    private AppExecutors() {
    }

    public static final class Holder {
        private volatile Executor executor;

        private Holder() {
        }

        public Executor get() {
            if (executor == null) {
                synchronized (this) {
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                }
            }
            return executor;
        }
    }
}
