/*
 * Runnable base holding a mutable delay and tracker; the no-arg form uses delay 0 and
 * NoopTrackable.INSTANCE.
 */
package com.galleza.lovepiggy;

public abstract class TimedTask implements Runnable {
    public long delay;

    public Trackable tracker;

    public TimedTask(long delay, Trackable tracker) {
        this.delay = delay;
        this.tracker = tracker;
    }

    public TimedTask() {
         this(0,NoopTrackable.INSTANCE);
    }
}
