package com.galleza.lovepiggy;

/**
 * Single-method interface that declares release() with no arguments and no result.
 */
public interface Releasable {
    void release();
}
