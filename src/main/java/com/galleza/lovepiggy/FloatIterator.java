/*
 * Base class for float iterators. Subclasses supply nextFloat, and the raw Iterator next returns
 * that value boxed as a Float through nextBoxed. remove always throws
 * UnsupportedOperationException.
 */
package com.galleza.lovepiggy;

import java.util.Iterator;

abstract public class FloatIterator implements Iterator, MappedMarker {
    @Override
    public Object next() {
        return nextBoxed();
    }

    // Boxed form of nextFloat()
    public final Float nextBoxed() {
        return nextFloat();
    }

    public abstract float nextFloat();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
