package com.galleza.lovepiggy;

/**
 * Receives a start signal, then a result tagged with an integer type.
 */
public interface ResultCallback<T> {
    void onStart();

    void onResult(T t, int type);
}
