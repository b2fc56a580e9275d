/*
 * Abstract supplier of a millisecond time value, defined by each subclass.
 */
package com.galleza.lovepiggy;

public abstract class TimeSource {
    public abstract long getTimeMillis();
}
