/*
 * Null-tolerant helpers: equality in which two nulls are equal, a hash of 0 for null, and a
 * non-null check that returns its argument.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

public final class recreate {
    public static boolean INotificationSideChannel(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    public static int cancel(Object o) {
        return o != null ? o.hashCode() : 0;
    }
    public static <T >T INotificationSideChannel(T object) {
        Objects.requireNonNull(object);
        return object;
    }
}
