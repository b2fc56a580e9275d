/*
 * Session checker that, on construction, cancels dispatcher work under its session tag and starts
 * a periodic check. Callback notifications are posted through the dispatcher instead of running on
 * the caller's thread. The scheduler is static, so only the first enabled instance in the process
 * starts the fixed-rate check, and later instances schedule nothing.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SessionChecker extends BaseSessionChecker {

    private static final String TAG = "a";

    public SessionChecker(BaseSessionChecker.Builder builder) {
        super(builder);
        dispatcher.cancelTag(sessionTag);

        startSessionCheck();
    }

    /**
     * Posts the callback notification through the dispatcher.
     *
     * @param callback
     * @param isTimeout
     */
    @Override
    public void notifyCallback(final SessionCallback callback, final boolean isTimeout) {
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                // This calls the base implementation from inside the posted runnable, so the real
                // notification happens wherever the dispatcher runs it.
                SessionChecker.super.notifyCallback(callback, isTimeout);
            }
        });
    }

    private static ScheduledExecutorService scheduler;

    /**
     * Starts the periodic session check if it is enabled and not already scheduled.
     */
    public void startSessionCheck() {
        if (scheduler == null && enabled) {
            LogHelper.i(TAG, "Session checking has been resumed.");
            // The task is captured once, and the initial delay equals the period: with interval 30
            // and timeUnit SECONDS, checks run at 30, 60, 90 seconds and so on.
            final SessionCheck task = checkTask;
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new Runnable() {
                          @Override
                          public void run() {
                              task.check();
                          }
                      },
                    interval,
                    interval,
                    timeUnit);
        }
    }
}
