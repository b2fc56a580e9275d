/*
 * Exposes whether a connection is up, plus its current state object.
 */
package com.galleza.lovepiggy;

public interface ConnectionStateHolder {
    boolean isConnected();

    isMatchConstraintEqualityCandidate getState();
}
