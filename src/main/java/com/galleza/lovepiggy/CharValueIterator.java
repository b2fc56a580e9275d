package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * char iterator whose next boxes every value and whose remove always throws; call nextChar to
 * avoid boxing.
 */
public abstract class CharValueIterator implements Iterator<Character>, MappedMarker {
    @Override
    public final Character next() {
        return nextChar();
    }

    public abstract char nextChar();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
