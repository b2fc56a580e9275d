package com.galleza.lovepiggy;

/**
 * A source of unboxed int values.
 */
public interface IntSource {
    int nextInt();
}
