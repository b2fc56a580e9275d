package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * int iterator whose next boxes every value and whose remove always throws; call nextInt to
 * avoid boxing.
 */
public abstract class IntValueIterator implements Iterator<Integer>, MappedMarker {
    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
