/*
 * A read-only iterator over long values: subclasses supply nextLongValue, next passes each value
 * to Boxing.boxLong, and remove always throws UnsupportedOperationException.
 */
package com.galleza.lovepiggy;

import java.util.Iterator;

public abstract class LongIterator implements Iterator, KMappedMarker {
  @Override
  public Object next() {
    return Boxing.boxLong(nextLong());
  }

  public final long nextLong() {
    return nextLongValue();
  }

  public abstract long nextLongValue();

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
