/*
 * Interface for objects that read and save a value of type S against a Store.
 */
package com.galleza.lovepiggy

interface Holder<S> : Store.Base {
    fun fetch(store: Store<*, *>): S
    fun save(store: Store<*, *>, new: S)
}
