/*
 * Thin wrappers over null checks; requireNonNull throws NullPointerException carrying message when
 * obj is null.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

public final class ObjectUtils {
    public static void requireNonNull(Object obj, String message) {
        Objects.requireNonNull(obj, message);
    }

    /** Whether obj is null. */
    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
