/*
 * Holds up to ten int values with a bitmask of set slots, where bit i stands for slot i. Typed
 * getters return a fallback for unset slots, and merge copies only the slots set in another
 * instance.
 */
package com.galleza.lovepiggy;

import java.util.Arrays;

/**
 * Ten integer slots; a bitmask records which slots have been set.
 */
public final class SparseIntValues {
    private final int[] values = new int[10];
    private int presentMask;

    int getIndex1() {
        // Mask 0x2 is 1 << 1, the bit for slot 1. Likewise 0x10, 0x20 and 0x80 test slots 4, 5 and
        // 7.
        return (presentMask & 0x2) != 0 ? values[1] : -1;
    }

    int getIndex5OrDefault(int defaultValue) {
        return (presentMask & 0x20) != 0 ? values[5] : defaultValue;
    }

    /**
     * Ignores the mask, so an unset slot reads as 0.
     */
    int get(int index) {
        return values[index];
    }

    SparseIntValues put(int index, int value) {
        // An index outside 0..9 is ignored without error, and the instance is still returned for
        // chaining.
        if (index >= 0 && index < values.length) {
            presentMask |= 1 << index;
            values[index] = value;
        }
        return this;
    }

    void clear() {
        presentMask = 0;
        Arrays.fill(values, 0);
    }

    void merge(SparseIntValues sparseIntValues) {
        // For a slot set in both instances, the other instance's value wins.
        for (int i = 0, l = 10; i < l; i++) {
            if (sparseIntValues.isSet(i)) {
                put(i, sparseIntValues.get(i));
            }
        }
    }

    boolean isSet(int index) {
        return (1 << index & presentMask) != 0;
    }

    int size() {
        return Integer.bitCount(presentMask);
    }

    int getIndex7OrMax() {
        return (presentMask & 0x80) != 0 ? values[7] : 65535;
    }

    int getIndex4OrDefault(int defaultValue) {
        return (presentMask & 0x10) != 0 ? values[4] : defaultValue;
    }
}
