package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A value that may be absent (null). map turns a present value into another, whose null result
 * makes the value absent.
 */
public final class OptionalValue<T> {
    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> empty() {
        return (OptionalValue<T>) EMPTY;
    }

    public static <T> OptionalValue<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        return new OptionalValue<>(value);
    }

    public static <T> OptionalValue<T> ofNullable(T value) {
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

    public <R> OptionalValue<R> map(Func1<? super T, ? extends R> mapper) {
        if (value == null) {
            return empty();
        }
        return ofNullable(mapper.call(value));
    }

    public void ifPresent(Action1<? super T> action) {
        if (value != null) {
            action.call(value);
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
