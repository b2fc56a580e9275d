package com.galleza.lovepiggy;

/**
 * Retry policy of a request: how many times it is retried and the delay before each retry.
 */
public interface RetryPolicy {
    int getMaxRetryCount();

    /** Delay in ms before retry number retryCount (1-based). */
    long getRetryInterval(int retryCount);
}
