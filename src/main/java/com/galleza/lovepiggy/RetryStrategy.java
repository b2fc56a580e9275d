package com.galleza.lovepiggy;

/**
 * Retry policy that builders override; see RetryPolicy.
 */
public abstract class RetryStrategy implements RetryPolicy {
}
