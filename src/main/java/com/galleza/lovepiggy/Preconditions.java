/*
 * Static guards that throw IllegalArgumentException, IllegalStateException or NullPointerException
 * when a condition fails, and otherwise return normally.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

public final class Preconditions {

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        // Returns the reference unchanged, so a check can be inlined into an assignment.
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
