package com.galleza.lovepiggy;

/**
 * Mutable box for sharing an int by reference; the field is unsynchronized, so threads need
 * external locking.
 */
public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
