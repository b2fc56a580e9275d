package com.galleza.lovepiggy;

/**
 * Default retry policy of the URL builders: one retry after one second.
 */
public class AppCompatSeekBarHelper extends RetryStrategy {
    @Override
    public int getMaxRetryCount() {
        return 1;
    }

    @Override
    public long getRetryInterval(int retryCount) {
        return 1000L;
    }
}
