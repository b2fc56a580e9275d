/*
 * Declares a cancellation contract whose one method, cancel(), makes no use of the type parameter
 * T.
 */
package com.galleza.lovepiggy;

public interface Cancelable<T> {
    void cancel();
}
