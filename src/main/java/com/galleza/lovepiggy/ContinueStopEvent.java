package com.galleza.lovepiggy;

/**
 * Asks the gift wall to stop its running combo (continue-send).
 */
public class ContinueStopEvent {
}
