/*
 * Supplies a scheduler whose cancelAll builds a new setFitsSystemWindows around the ThreadFactory
 * given at construction.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.ThreadFactory;

public final class ExecutorProvider extends TaskAwareScheduler {
    private final ThreadFactory threadFactory;

    public ExecutorProvider(ThreadFactory factory) {
        threadFactory = factory;
    }

    @Override
    public GiftWishUploadImageAdapter cancelAll() {
        return new setFitsSystemWindows(threadFactory);
    }
}
