package com.galleza.lovepiggy;

/**
 * A one-argument action (an rx Action1) under the name the push entry uses; it is a
 * {@link getEmptyVisibility}.
 */
public interface CoordinatorLayout<T> extends getEmptyVisibility<T> {
}
