package com.galleza.lovepiggy;

/**
 * A supplier ({@link onKeyDown}) under another name: get() makes or returns the value.
 */
public interface Provider<T> extends onKeyDown<T> {
}
