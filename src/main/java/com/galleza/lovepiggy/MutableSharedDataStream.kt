/*
 * Shared stream that also collects values, exposing a count state, clearing and non-suspending
 * offer.
 */
package com.galleza.lovepiggy

internal interface MutableSharedDataStream<T> : SharedDataStream<T>, DataCollector<T> {
    val countState: StateDataStream<Int>
    fun clear()
    fun offer(element: T): Boolean
}
