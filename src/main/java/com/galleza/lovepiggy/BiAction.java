package com.galleza.lovepiggy;

/**
 * BiAction represents an operation that accepts two input arguments and returns no result.
 */
public interface BiAction<T1, T2> {
    /**
     * Called with both values at once; any outcome must come through side effects.
     */
    void invoke(T1 first, T2 second);
}
