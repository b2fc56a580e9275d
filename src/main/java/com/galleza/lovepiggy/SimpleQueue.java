/*
 * Minimal queue contract: offer adds, poll removes and may throw, plus isEmpty and clear.
 */
package com.galleza.lovepiggy;

public interface SimpleQueue<T> {

    boolean offer(T s);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
