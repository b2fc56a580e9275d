/*
 * Supplies an integer count computed by each subclass.
 */
package com.galleza.lovepiggy;

public abstract class CountProvider {
    public abstract int getCount();
}
