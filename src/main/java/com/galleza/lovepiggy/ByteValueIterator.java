package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * byte iterator whose next boxes every value and whose remove always throws; call nextByte to
 * avoid boxing.
 */
public abstract class ByteValueIterator implements Iterator<Byte>, MappedMarker {
    @Override
    public final Byte next() {
        return nextByte();
    }

    public abstract byte nextByte();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
