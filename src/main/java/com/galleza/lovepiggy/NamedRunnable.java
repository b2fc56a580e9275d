package com.galleza.lovepiggy;

/**
 * A Runnable implementation which renames its thread during execution.
 * Thread name will satisfy the template given at constructor time.
 */
public abstract class NamedRunnable implements Runnable {
    /** The thread name used while this runnable executes.*/
    protected final String threadName;

    /**
     * Renders the given template and arguments into what will be used as the
     * thread name while running the {@link #execute()} method.
     */
    public NamedRunnable(String format, Object... args) {
        threadName = com.quavatro.cyvozo.logger.utils.StringUtils.format(format, args);
    }

    /** The runnable body, which will be executed on a thread named per this
     * runnable's {@link #threadName}. */
    protected abstract void execute();

    /**
     * Final so subclasses cannot skip the renaming; their work belongs in execute().
     */
    @Override public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // Restored in finally, so a reused thread gets its own name back even when execute()
            // throws.
            Thread.currentThread().setName(oldName);
        }
    }
}
