/*
 * Generic store of items of type E: add inserts an item, put inserts with an ItemEvents.Listener
 * and returns a PutResult, and snapshot returns the current contents as an Object.
 */
package com.galleza.lovepiggy;

public interface ItemStore<E> {
    void add(E manage);

    PutResult put(E manage, final ItemEvents.Listener listener);

    Object snapshot();
}
