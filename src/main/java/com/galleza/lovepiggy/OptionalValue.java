/*
 * Holds one possibly-null value and offers checks and transforms on it, so callers avoid bare null
 * tests. Every absent instance made through empty(), ofNullable() or map() is the single shared
 * EMPTY. Every accessor treats a null value as absent.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import java.util.NoSuchElementException;

/**
 * A value that may be absent (like java.util.Optional, usable below API 24).
 */
public final class OptionalValue<T> {

    /**
     * One shared absent instance. Its type parameter is erased, so empty() can cast it to any T.
     */
    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    @Nullable
    private final T value;

    private OptionalValue(@Nullable T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> empty() {
        return (OptionalValue<T>) EMPTY;
    }

    /**
     * Unlike ofNullable, a null argument throws here rather than giving an absent value.
     */
    public static <T> OptionalValue<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        return new OptionalValue<>(value);
    }

    public static <T> OptionalValue<T> ofNullable(@Nullable T value) {
        return value == null ? OptionalValue.<T>empty() : new OptionalValue<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public <R> OptionalValue<R> map(ValueMapper<? super T, ? extends R> mapper) {
        if (value == null) {
            return empty();
        }
        // A mapper that returns null yields an absent result rather than an instance holding null.
        return ofNullable(mapper.call(value));
    }

    public OptionalValue<T> filter(ValueMapper<? super T, Boolean> predicate) {
        // A predicate answer of null counts as false, because only Boolean.TRUE keeps the value.
        if (value == null || !Boolean.TRUE.equals(predicate.call(value))) {
            return empty();
        }
        return this;
    }

    public T orElseGet(Provider<? extends T> other) {
        return value != null ? value : other.get();
    }

    public void ifPresent(ValueAction<? super T> action) {
        if (value != null) {
            action.call(value);
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OptionalValue)) return false;
        // Two absent values are equal. Otherwise the held values are compared with equals, so an
        // OptionalValue of a different type parameter can still be equal.
        Object other = ((OptionalValue<?>) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "OptionalValue.empty" : "OptionalValue[" + value + "]";
    }
}
