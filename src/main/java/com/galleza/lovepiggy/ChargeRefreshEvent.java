package com.galleza.lovepiggy;

/**
 * Posted on the event bus to make the open charge page stop its loads (it reloads on resume).
 */
public class ChargeRefreshEvent {
}
