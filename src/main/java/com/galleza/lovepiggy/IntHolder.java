package com.galleza.lovepiggy;

/**
 * Mutable int box; the no-argument constructor leaves value at 0. It shares an int by reference;
 * the field is unsynchronized, so threads need external locking.
 */
public class IntHolder {
    public int value;

    public IntHolder() {

    }

    public IntHolder(int i) {
        value = i;
    }
}
