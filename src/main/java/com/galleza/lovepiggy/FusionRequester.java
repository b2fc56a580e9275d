package com.galleza.lovepiggy;

/**
 * Adds to FusionQueue a requestFusion call that takes an int and returns an int.
 */
public interface FusionRequester<T> extends FusionQueue<T> {

    int requestFusion(int remaining);
}
