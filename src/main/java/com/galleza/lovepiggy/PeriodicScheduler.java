/*
 * Starts periodic millisecond callbacks on RxExecutors.Computation and shares one lazily created
 * RetryHelper across them; stop unsubscribes and clears it, so the next schedule creates a fresh
 * one.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

public class PeriodicScheduler {

    private final Object lock = new Object();

    private volatile RetryHelper retryHelper;

    public Subscription schedule(selectContentView cb, long delay, long period) {
        // Accepts only values from 0 to 4294967295; any negative value fails the mask check.
        Checks.checkArgument((delay & 0xffffffffL) == delay);
        Checks.checkArgument((period & 0xffffffffL) == period);
        Subscription subscription = RxExecutors.Computation.schedulePeriodically(cb, (int) delay, (int) period, TimeUnit.MILLISECONDS);
        RetryHelper helper = retryHelper;
        if (helper == null) {
            // Double-checked creation on the volatile field; only the call that creates the helper
            // passes its subscription to helper.cancelAll, while every call hands the helper and
            // its subscription to cb.
            synchronized (lock) {
                helper = retryHelper;
                if (helper == null) {
                    helper = new RetryHelper();
                    retryHelper = helper;
                    helper.cancelAll(subscription);
                }
            }
        }
        cb.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(helper, subscription);
        return subscription;
    }

    public void stop() {
        if (retryHelper == null) return;
        synchronized (lock) {
            if (retryHelper != null && retryHelper.isUnsubscribed() == false) {
                retryHelper.unsubscribe();
                retryHelper = null;
            }
        }
    }
}
