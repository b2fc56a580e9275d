package com.galleza.lovepiggy;

/**
 * A callback without arguments.
 */
public interface SimpleCallback {
    /**
     * Nothing is returned, so implementations report results only through side effects.
     */
    void call();
}
