/*
 * FutureTask that, once finished, hands its result, or null on failure, to the owning
 * isSubmitAreaEnabled.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class PriorityFutureTask extends FutureTask {
    private isSubmitAreaEnabled owner;

    PriorityFutureTask(isSubmitAreaEnabled task, Callable callable) {
        super(callable);
        this.owner = task;
    }

    protected final void done() {
        try {
            // done runs after completion, so get does not block. If get throws on failure or
            // cancellation, the owner gets null and the message is logged.
            isSubmitAreaEnabled.access$10800(this.owner, this.get());
            return;
        } catch (Exception error) {
            isSubmitAreaEnabled.access$10800(this.owner, null);
            ExpiringLruCache.logError("PriorityAsyncTask", error.getMessage(), this.owner.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder);
        }
    }
}
