/*
 * Iterates a long arithmetic progression from start toward end by step, end inclusive. An empty
 * range in the step's direction leaves hasNext false from the start. Iteration stops when the
 * current value equals end; for example, start 0, end 6, step 2 yields 0, 2, 4, 6.
 */
package com.galleza.lovepiggy;

import java.util.NoSuchElementException;

public final class LongProgressionIterator extends LongIterator {


    private final long step;
    private final long end;
    private boolean hasNextValue;
    private long next;

    public LongProgressionIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        if (step > 0 ? start <= end : start >= end) {
            this.hasNextValue = true;
        } else {
            this.hasNextValue = false;
        }
        this.next = this.hasNextValue ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public long nextLongValue() {
        long value = this.next;
        if (value == this.end) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }

            this.hasNextValue = false;
        } else {
            this.next += this.step;
        }
        return value;
    }
}
