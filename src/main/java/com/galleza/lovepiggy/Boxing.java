/*
 * Wraps int and long primitives in their boxed types through the standard valueOf factories.
 */
package com.galleza.lovepiggy;

/**
 * Boxes primitive values.
 */
public final class Boxing {

    private Boxing() {
    }

    public static Integer boxInt(int value) {
        return Integer.valueOf(value);
    }

    public static Long boxLong(long value) {
        return Long.valueOf(value);
    }
}
