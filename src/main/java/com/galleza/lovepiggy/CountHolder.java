/*
 * Mutable holder for a single int count, which starts at zero.
 */
package com.galleza.lovepiggy;

public class CountHolder {
    public int count;
}
