/*
 * Declares a KProperty whose value is read from two receivers, D and E, and which is also callable
 * as an Invokable2.
 */
package com.galleza.lovepiggy

import kotlin.reflect.KProperty

public interface Property2<D, E, V> : Invokable2<D, E, V>, KProperty<V> {
    public abstract override val getter: Getter<D, E, V>

    public abstract fun get(thisRef: D, property: E): V

    public interface Getter<D, E, V> : Invokable2<D, E, V>, KProperty.Getter<V> {
    }

    public abstract fun getDelegate(thisRef: D, property: E): Any?
}
