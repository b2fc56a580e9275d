package com.galleza.lovepiggy;

/**
 * Mutable int box; the no-argument constructor leaves value at 0.
 */
public class IntHolder {
    public int value;

    public IntHolder() {

    }

    public IntHolder(int i) {
        value = i;
    }
}
