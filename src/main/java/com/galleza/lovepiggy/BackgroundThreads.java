package com.galleza.lovepiggy;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread settings for background work.
 */
public final class BackgroundThreads {

    /** The shared pool for background work, made on first use. */
    public static final SharedPool BACKGROUND_POOL = new SharedPool();

    private BackgroundThreads() {
    }

    /** Holds the shared background pool; its threads run at background priority. */
    public static final class SharedPool {
        private volatile ThreadPoolExecutor executor;

        public ThreadPoolExecutor get() {
            if (executor == null) {
                synchronized (this) {
                    if (executor == null) {
                        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
                        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30,
                                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                                new ThreadFactory() {
                                    private final AtomicInteger count = new AtomicInteger();

                                    @Override
                                    public Thread newThread(final Runnable r) {
                                        return new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                lowerThreadPriority();
                                                r.run();
                                            }
                                        }, "background-" + count.incrementAndGet());
                                    }
                                });
                        pool.allowCoreThreadTimeOut(true);
                        executor = pool;
                    }
                }
            }
            return executor;
        }
    }

    /**
     * Lowers the calling thread to background priority; called first thing in background tasks,
     * so they yield to the UI thread.
     */
    public static void lowerThreadPriority() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
