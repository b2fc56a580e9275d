/*
 * ThreadLocal that gives each thread its own new java.util.Random on first get.
 */
package com.galleza.lovepiggy;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {

    RandomThreadLocal() {
    }

    @Override
    public Object initialValue() {
        return createRandom();
    }

    protected Random createRandom() {
        return new Random();
    }
}
