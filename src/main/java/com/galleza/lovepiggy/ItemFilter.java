package com.galleza.lovepiggy;

/**
 * Decides whether an item is accepted.
 */
public interface ItemFilter<T> {

    /**
     * @param item the item to check
     * @return true if the item is accepted
     */
    boolean accept(T item);

}
