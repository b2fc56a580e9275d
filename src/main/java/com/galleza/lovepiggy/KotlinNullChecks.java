package com.galleza.lovepiggy;

import android.util.Log;

/**
 * Null and equality checks used by the converted Kotlin code; the null checks hand on to
 * {@link Intrinsics}.
 */
public final class KotlinNullChecks {

    private KotlinNullChecks() {
    }

    /** A parameter that must not be null. */
    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** A value returned by a call that must not be null. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** A value that must not be null. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Null-safe equality: both null, or first.equals(second). */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** A late-set property was read before it was set; the caller goes on with null. */
    public static void logUninitializedProperty(String propertyName) {
        Log.w("removeAt", "lateinit property " + propertyName + " read before it was set");
    }
}
