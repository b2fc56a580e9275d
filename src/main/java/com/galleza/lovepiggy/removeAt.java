package com.galleza.lovepiggy;

import android.util.Log;

/**
 * Null and equality checks used by the converted Kotlin code; the null checks hand on to
 * {@link Intrinsics}.
 */
public final class removeAt {

    private removeAt() {
    }

    /** A parameter that must not be null. */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** A value returned by a call that must not be null. */
    public static void GiftWishUploadImageAdapter(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** A value that must not be null. */
    public static void cancelAll(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Null-safe equality: both null, or first.equals(second). */
    public static boolean INotificationSideChannel(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** A late-set property was read before it was set; the caller goes on with null. */
    public static void INotificationSideChannel(String propertyName) {
        Log.w("removeAt", "lateinit property " + propertyName + " read before it was set");
    }
}
