package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * double iterator whose next boxes every value and whose remove always throws; call nextDouble to
 * avoid boxing.
 */
public abstract class DoubleValueIterator implements Iterator<Double>, MappedMarker {
    @Override
    public final Double next() {
        return nextDouble();
    }

    public abstract double nextDouble();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
