package com.galleza.lovepiggy;

/**
 * Supplies a value each time it is asked.
 */
public interface Provider<T> {
    T get();
}
