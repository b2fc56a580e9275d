package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * boolean iterator whose next boxes every value and whose remove always throws; call nextBoolean to
 * avoid boxing.
 */
public abstract class BooleanValueIterator implements Iterator<Boolean>, MappedMarker {
    @Override
    public final Boolean next() {
        return nextBoolean();
    }

    public abstract boolean nextBoolean();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
