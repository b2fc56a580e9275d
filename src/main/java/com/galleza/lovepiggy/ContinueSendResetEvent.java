package com.galleza.lovepiggy;

/**
 * Ends a running combo (continue-send) on the gift wall.
 */
public class ContinueSendResetEvent {
}
