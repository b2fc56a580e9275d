/*
 * Runnable that can be cancelled: once bound to a subscription and a RetryHelper, cancel
 * unsubscribes a single time and reports that to the helper.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

/**
 * 可主动取消的runnable
 */

public abstract class SubscriptionTask implements Runnable
{
    private volatile TaskSubscription subscription;
    private volatile RetryHelper callback;

    void setSubscription( @NonNull RetryHelper callback, @NonNull TaskSubscription subscription )
    {
        // Binding is allowed only once; a second call fails this state check.
        AssertUtils.checkState( this.subscription == null );
        this.subscription = subscription;
        this.callback = callback;
    }

    /**
     * 取消订阅, 并通知回调.
     */
    public void cancel()
    {
        synchronized ( SubscriptionTask.this )
        {
            // The monitor and the isUnsubscribed check make repeated cancel calls notify the
            // helper at most once.
            if ( subscription != null && !subscription.isUnsubscribed() )
            {
                subscription.unsubscribe();
                if ( callback != null )
                    callback.onCancelled( subscription );
            }
        }
    }
}
