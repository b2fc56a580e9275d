package com.galleza.lovepiggy;

/**
 * The type parameter R is declared, but no member uses it.
 */
public interface Inflatable<R> {
}
