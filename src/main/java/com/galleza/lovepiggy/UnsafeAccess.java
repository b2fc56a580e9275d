/*
 * Obtains sun.misc.Unsafe once by reflection on its private theUnsafe field, leaving UNSAFE null
 * on failure. It also offers an availability check and a field-offset lookup.
 */
package com.galleza.lovepiggy;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Provides static methods facilitating access to Unsafe.
 */
public final class UnsafeAccess {

    /**
     * Any value of rx.unsafe-disable, even empty, makes isAvailable false while UNSAFE stays set.
     */
    private static final boolean UNSAFE_DISABLED = System.getProperty("rx.unsafe-disable") != null;

    public static final Unsafe UNSAFE;

    static {
        Unsafe u = null;
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            u = (Unsafe)field.get(null);
        } catch (Throwable ex) {
        }
        UNSAFE = u;
    }

    public static boolean isAvailable() {
        return UNSAFE != null && !UNSAFE_DISABLED;
    }

    /**
     * Check isAvailable first: a null UNSAFE throws NullPointerException here, and a missing field
     * becomes InternalError.
     */
    public static long fieldOffset(Class<?> cls, String fieldName) {
        try {
            return UNSAFE.objectFieldOffset(cls.getDeclaredField(fieldName));
        } catch (NoSuchFieldException ex) {
            InternalError ie = new InternalError();
            ie.initCause(ex);
            throw ie;
        }
    }
}
