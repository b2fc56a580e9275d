/*
 * Process-wide single instance that runs tasks on an executor obtained lazily from
 * ExecutorProvider, and falls back to a fresh named thread per task when none is available.
 * getExecutor caches the first non-null executor. If obtaining it throws, the error is logged and
 * the next call tries again.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public final class ThreadUtil {

    public static final ThreadUtil INST = new ThreadUtil();

    private DefaultThreadFactory threadFactory = new DefaultThreadFactory();
    private ExecutorService executor;

    private ThreadUtil() {
    }

    public void execute(Runnable runnable) {
        ExecutorService executor = getExecutor();
        if (executor != null) {
            executor.execute(runnable);
        } else {
            // 至少要保证任务得以执行
            threadFactory.newThread(runnable).start();
        }
    }

    private ExecutorService getExecutor() {
        if (executor == null) {
            try {
                executor = ExecutorProvider.EXECUTOR.get();
            } catch (Exception e) {
                Log.e("ThreadUtil2", "create thread service error:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return executor;
    }

    static final class DefaultThreadFactory implements ThreadFactory {
        private DefaultThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            // Names are built from the creation time in milliseconds, so threads created within
            // the same millisecond share a name.
            thread.setName("ThreadUtil2-" + System.currentTimeMillis());
            return thread;
        }
    }
}
