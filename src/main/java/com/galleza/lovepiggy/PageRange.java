/*
 * Describes an inclusive index range given by a start and a count.
 */
package com.galleza.lovepiggy;

public class PageRange {
    private int count;
    private int start;

    public PageRange() {
        this(0, 0);
    }

    public PageRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        // Inclusive end: start 10 and count 5 give 14. A count of 0 gives start-1, so nothing is
        // contained.
        return (getStart() + getCount()) - 1;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * With start 10 and count 5, contains is true for 10 through 14 only.
     */
    public boolean contains(int i) {
        return i >= getStart() && i <= getEnd();
    }
}
