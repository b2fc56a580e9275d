/*
 * Gives a Runnable a priority through PriorityWrapper and runs it by calling the wrapped task
 * directly.
 */
package com.galleza.lovepiggy;

public final class PrioritizedRunnable extends PriorityWrapper<Runnable> implements Runnable {
    public PrioritizedRunnable(int priority, Runnable task) {
        super(priority, task);
    }

    @Override
    public final void run() {
        task.run();
    }
}
