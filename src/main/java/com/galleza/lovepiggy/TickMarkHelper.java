/*
 * Fixed tick policy: ten ticks, each of value zero.
 */
package com.galleza.lovepiggy;

public class TickMarkHelper implements TickPolicy {
    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public long getValue(int index) {
        return 0;
    }
}
