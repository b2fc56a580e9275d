package com.galleza.lovepiggy;

/**
 * Waits for the ack of one sent message among the downlink messages.
 */
public interface OnBackPressedDispatcher extends ConnMessageObserver {
}
