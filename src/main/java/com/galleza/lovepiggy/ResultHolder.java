/*
 * Holder for a result of T, exposing state, completion, id, count, reset and release.
 */
package com.galleza.lovepiggy;

public interface ResultHolder<T> {

    int getState();

    boolean isDone();

    T getResult();

    void reset();

    int count();

    void release();

    int getId();
}
