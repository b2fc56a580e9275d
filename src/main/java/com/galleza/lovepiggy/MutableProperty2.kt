/*
 * A property with two receivers that adds a setter called with both receivers and the value.
 */
package com.galleza.lovepiggy

interface MutableProperty2<D, E, V> : Property2<D, E, V>, MutableProperty<V> {
    val setter: Setter<D, E, V>

    interface Setter<D, E, V> : MutableProperty.Setter<V>, (D, E, V) -> Unit
}
