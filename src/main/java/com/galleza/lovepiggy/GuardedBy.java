/*
 * Event carrying a subscribe id, fired by FractionRes.unsubscribe to start its latency timing.
 */
package com.galleza.lovepiggy;

public class GuardedBy extends IdRes {

    public GuardedBy(String subscribeId) {
        super(subscribeId);
    }
}
