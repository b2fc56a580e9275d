/*
 * Joins a value source and a value sink, and exposes a typed setter.
 */
package com.galleza.lovepiggy

interface ValueAccessor<V> : ValueSource<V>, ValueSink<V> {
    val setter: Setter<V>

    interface Setter<V> : ValueSink.Observer<V>, Transformer<V, UnitValue>
}
