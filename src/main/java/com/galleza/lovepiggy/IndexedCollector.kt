/*
 * Flow collector that passes each emitted value to the action together with its zero-based
 * position.
 */
package com.galleza.lovepiggy

import kotlinx.coroutines.flow.FlowCollector

class IndexedCollector(
    private val action: suspend (index: Int, Any?) -> Unit
) : FlowCollector<Any?> {

    private var count = 0

    override suspend fun emit(value: Any?) {
        // The post-increment makes the first value index 0, and a counter wrapped past
        // Int.MAX_VALUE fails instead of going negative.
        val index = count++
        if (index < 0) throw ArithmeticException("Index overflow has happened")
        action(index, value)
    }
}
