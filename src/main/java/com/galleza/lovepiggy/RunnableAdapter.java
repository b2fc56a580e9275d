package com.galleza.lovepiggy;

/**
 * Turns a {@link Runnable} into a {@link Task} that runs it.
 */
public final class RunnableAdapter {

    private RunnableAdapter() {
    }

    public static Task adapt(final Runnable command) {
        return command::run;
    }
}
