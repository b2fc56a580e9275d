package com.galleza.lovepiggy;

/**
 * Hears a tap on the error state of a {@link StatusView}.
 */
public interface StatusCallback {
    void onRetry();
}
