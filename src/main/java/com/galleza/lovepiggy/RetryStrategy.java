package com.galleza.lovepiggy;

/**
 * Retry policy that builders override; see getTickMark.
 */
public abstract class RetryStrategy implements getTickMark {
}
