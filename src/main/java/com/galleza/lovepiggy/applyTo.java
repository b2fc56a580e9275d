/*
 * Wraps a sink and buffer size in an addDependent, typed as invalidateAnchors.
 */
package com.galleza.lovepiggy;

public class applyTo {
    public static <T extends ResolutionNode<T>> invalidateAnchors<T> cancelAll(isResolved<T> sink, int bufferSize) {
        return new addDependent<>(sink, bufferSize);
    }

}
