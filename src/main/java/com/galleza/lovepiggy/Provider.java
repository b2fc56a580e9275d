package com.galleza.lovepiggy;

/**
 * A supplier ({@link ObjectSupplier}) under another name: get() makes or returns the value.
 */
public interface Provider<T> extends ObjectSupplier<T> {
}
