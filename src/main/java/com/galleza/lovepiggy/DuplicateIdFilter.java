/*
 * Reports whether a long id was already seen, remembering at most maxSize ids, and both public
 * methods lock on the instance.
 */
package com.galleza.lovepiggy;

import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class DuplicateIdFilter {
  @VisibleForTesting
  final SortedSet<Long> ids;
  private final int maxSize;

  public DuplicateIdFilter(int maxSize) {
    // Reverse order makes first() the largest id and last() the smallest.
    this.ids = new TreeSet<>(Collections.<Long>reverseOrder());
    ConnUtils.checkArgument(maxSize > 0);
    this.maxSize = maxSize;
  }

  public boolean isDuplicate(long id) {
    synchronized (this) {
      if (!ids.contains(id)) {
        ids.add(id);
        // Over capacity, the smallest id is dropped, and that may be the new one: with maxSize 2
        // and {9,5}, adding 3 drops 3 itself, yet the call still returns false.
        if (ids.size() > maxSize) {
          final Long last = ids.last();
          ids.remove(last);
        }
        return false;
      }
    }
    return true;
  }

  public OptionalValue<Long> getLargest() {
    synchronized (this) {
      return !ids.isEmpty() ? OptionalValue.of(ids.first()) : OptionalValue.empty();
    }
  }

}
