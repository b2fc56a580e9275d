package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;

/**
 * The RxJava schedulers the app uses: io and computation from RxJava, and mainThread, which runs
 * each action as a message on the main looper.
 */
public final class Schedulers {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN_HANDLER.post(command);
        }
    };

    private static final Scheduler MAIN_THREAD = rx.schedulers.Schedulers.from(MAIN_EXECUTOR);

    private Schedulers() {
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }

    public static Scheduler computation() {
        return rx.schedulers.Schedulers.computation();
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
