package com.galleza.lovepiggy;

/**
 * Supplies a value each time get is called.
 */
public interface ValueSupplier<T> extends ObjectSupplier<T> {
    T get();
}
