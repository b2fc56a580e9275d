package com.galleza.lovepiggy;

/** Turns a Runnable into a Task that runs it. */
public final class RunnableAdapter {

    private RunnableAdapter() {
    }

    public static Task adapt(final Runnable runnable) {
        return runnable::run;
    }
}
