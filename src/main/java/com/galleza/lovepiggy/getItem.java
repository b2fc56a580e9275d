package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.concurrent.Callable;

/**
 * Runs a piece of work on the app's background thread (IODispatcher); its result is not used, and a failure is
 * only logged.
 */
public class getItem {

    public static void GiftWishUploadImageAdapter(final Callable<?> task) {
        IODispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    task.call();
                } catch (Exception e) {
                    IKLog.e(e, "<getItem> background task failed");
                }
            }
        }, 0L);
    }
}
