/*
 * Supplies Fresco's image pipeline with its executors: local storage reads, writes and thumbnail
 * work share one executor, decoding has its own, background tasks use another executor from the
 * same supplier as I/O, and lightweight work runs on a pool created here.
 */
package com.galleza.lovepiggy;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.quavatro.cyvozo.base.utils.concurrent.InkeThreadFactory;

import java.util.concurrent.Executor;

/**
 * <p>
 * 为 Fresco 提供自定义线程池
 */

class ExecutorSupplierImpl implements ExecutorSupplier {

    private final Executor ioExecutor;
    private final Executor decodeExecutor;
    private final Executor backgroundExecutor;
    private final Executor lightweightExecutor;

    ExecutorSupplierImpl() {
        // ioExecutor and backgroundExecutor are both taken from backgroundSupplier, so whether I/O
        // and background tasks share threads depends on what get() returns.
        ioExecutor = ExecutorHolder.backgroundSupplier.get();
        decodeExecutor = ExecutorHolder.decodeSupplier.get();
        backgroundExecutor = ExecutorHolder.backgroundSupplier.get();
        // Lightweight work gets a separate pool of size 1, so it queues only behind other
        // lightweight tasks; each instance of this class creates its own such pool.
        lightweightExecutor = ThreadPoolFactory.newFixedThreadPool(1, new InkeThreadFactory("Fresco-Light-Work", 10, false));
    }

    @Override
    public Executor forLocalStorageRead() {
        return ioExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return ioExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }

    @Override
    public Executor forThumbnailProducer() {
        return ioExecutor;
    }
}
