/*
 * Emits a single 0L to a subscriber after a fixed delay and then completes it, running the
 * emission on a worker obtained from the given scheduler. call casts its argument and hands it to
 * INotificationSideChannel, which adds the worker to the subscriber before scheduling the action
 * with the stored delay and unit.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.TimeUnit;

public final class NavUtils implements FrameMetricsAggregator$FrameMetricsApi24Impl.cancel {
    final long delay;
    final TimeUnit unit;
    final addDurationItem scheduler;

    public NavUtils(long delay, TimeUnit unit, addDurationItem scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void call(final Object obj) {
        INotificationSideChannel((enqueueWork) obj);
    }

    public void INotificationSideChannel(final enqueueWork<? super Long> subscriber) {
        addDurationItem.INotificationSideChannel worker = scheduler.cancel();
        // The worker is attached to the subscriber before anything is scheduled, so the link
        // exists before any emission can happen.
        subscriber.add(worker);
        worker.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(
            new ensureProcessorRunningLocked() {

                @Override
                public void call() {
                    try {
                        subscriber.onNext(0L);
                    } catch (Throwable e) {
                        // If onNext throws, the exception is handed to
                        // isStopped.GiftWishUploadImageAdapter along with the subscriber, and the
                        // return skips onCompleted.
                        isStopped.GiftWishUploadImageAdapter(e, subscriber);
                        return;
                    }
                    subscriber.onCompleted();
                }
            }, delay, unit);
    }

}
