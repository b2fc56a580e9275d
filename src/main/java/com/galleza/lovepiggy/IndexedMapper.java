package com.galleza.lovepiggy;

/**
 * Maps an element together with its index.
 */
public interface IndexedMapper<I, T, R> {
    R call(I index, T item);
}
