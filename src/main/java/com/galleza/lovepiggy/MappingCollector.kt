/*
 * Flow collector forwarding every emitted value straight to the given suspend action.
 */
package com.galleza.lovepiggy

import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(private val action: suspend (Any?) -> Unit) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) = action(value)

}
