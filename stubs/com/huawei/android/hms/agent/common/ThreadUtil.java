// Stand-in for the Huawei HMS agent's thread helper (not served by any registry): one shared pool
// of background threads that runs the tasks handed to it.
package com.huawei.android.hms.agent.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public enum ThreadUtil {
    INST;

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadUtil");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
