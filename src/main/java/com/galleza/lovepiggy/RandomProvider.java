/*
 * Supplies a per-thread java.util.Random, taken from a RandomThreadLocal, as the platform random
 * implementation.
 */
package com.galleza.lovepiggy;

public final class RandomProvider extends PlatformRandom {

    private final RandomThreadLocal cache = new RandomThreadLocal();

    @Override
    public java.util.Random getImpl() {
        Object obj = cache.get();
        Intrinsics.checkNotNullExpressionValue(obj, "");
        return (java.util.Random) obj;
    }

}
