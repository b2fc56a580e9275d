package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * Helper class to implement Iterator from iterator of unboxed primitive type.
 */
abstract public class IntIterator implements Iterator, IntSource {

    @Override
    public Object next() {
        // next() boxes each value; call nextInt() to avoid that.
        return Boxing.boxInt(nextInt());
    }

    abstract public int computeNext();

    public final int nextInt() {
        // Subclasses supply hasNext; nextInt only delegates to computeNext.
        return computeNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
