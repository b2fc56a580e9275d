/*
 * An immutable pair of two values with value-based equals and hashCode, so pairs work as map keys.
 * Either value may be null.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Two values kept together.
 */
public final class Pair<F, S> {

    private final F first;
    private final S second;

    /**
     * Private, so pairs are made only through of().
     */
    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        // Null and non-Pair objects are unequal. Generic types are not checked, so pairs with
        // equal values are equal even when their declared types differ.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        // Objects.equals makes two null components equal, and Objects.hash uses the same two
        // components, so hashCode stays consistent with equals.
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @NonNull
    @Override
    public String toString() {
        return "Pair{" + first + ", " + second + "}";
    }
}
