/*
 * Generic reader that returns a value of T for a given reflective Type.
 */
package com.galleza.lovepiggy;

import java.lang.reflect.Type;

public interface JsonReader<T> {
    T read(Type type);
}
