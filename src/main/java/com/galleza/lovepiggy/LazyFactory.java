/*
 * Builds a thread-synchronized Kotlin Lazy from an initializer, after a null check on the
 * initializer.
 */
package com.galleza.lovepiggy;

import kotlin.SynchronizedLazyImpl;

class LazyFactory {

    public static <T> ViewStubCompat$OnInflateListener<T> lazy(calculateHorizontalPadding<? extends T> initializer) {
        KotlinNullChecks.checkNotNullParameter(initializer, "");
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }

    public LazyFactory() {}
}
