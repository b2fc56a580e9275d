package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * A sequence of values, read one at a time through its iterator; it may be lazy.
 */
public interface SimpleArrayMap<T> {
    Iterator<T> iterator();
}
