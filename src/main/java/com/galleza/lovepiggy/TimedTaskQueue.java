/*
 * TaskQueue of TimedTask, created with false as the base constructor flag.
 */
package com.galleza.lovepiggy;

public final class TimedTaskQueue extends TaskQueue<TimedTask> {
    public TimedTaskQueue() {
        super(false);
    }
}
