/*
 * Passes a value to the holder only when it differs by reference from the last value passed.
 */
package com.galleza.lovepiggy;

public class DistinctStateListener<A, S> implements StateKey.Listener<A, S> {

    private volatile A lastValue;

    @Override
    public void onChanged(StateKey<A, S> key, A preValue, StateKey.Holder<A> holder) {
        // A null preValue is always forwarded, because a null lastValue passes the first test.
        if (lastValue == null || lastValue != preValue) {
            lastValue = preValue;
            holder.setValue(preValue);
        }
    }
}
