package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * long iterator whose next boxes every value and whose remove always throws; call nextLong to
 * avoid boxing.
 */
public abstract class LongValueIterator implements Iterator<Long>, MappedMarker {
    @Override
    public final Long next() {
        return nextLong();
    }

    public abstract long nextLong();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
