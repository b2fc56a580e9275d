package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * short iterator whose next boxes every value and whose remove always throws; call nextShort to
 * avoid boxing.
 */
public abstract class ShortValueIterator implements Iterator<Short>, MappedMarker {
    @Override
    public final Short next() {
        return nextShort();
    }

    public abstract short nextShort();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
