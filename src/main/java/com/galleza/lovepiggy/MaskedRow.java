/*
 * Pairs an int mask with an int value through two getters.
 */
package com.galleza.lovepiggy;

public interface MaskedRow {

    int getMask();

    int getValue();
}
