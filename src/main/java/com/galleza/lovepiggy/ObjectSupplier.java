package com.galleza.lovepiggy;

/**
 * Supplies a value of type T on each get(); how it is made (new, cached, shared) is up to the
 * implementation.
 */
public interface ObjectSupplier<T> {
    T get();
}
