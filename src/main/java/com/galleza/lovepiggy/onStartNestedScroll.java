package com.galleza.lovepiggy;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;

/**
 * The image pipeline's executors: Fresco's default set, with one CPU-bound thread per processor.
 */
public class onStartNestedScroll extends DefaultExecutorSupplier {

    public onStartNestedScroll() {
        super(Math.max(1, Runtime.getRuntime().availableProcessors()));
    }
}
