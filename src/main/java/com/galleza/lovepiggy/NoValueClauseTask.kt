/*
 * Deferred registration of a clause that carries no value: invoking it registers block on graph's
 * instance, read at call time, which may be null.
 */
package com.galleza.lovepiggy

import kotlin.coroutines.Continuation

class NoValueClauseTask<R> internal constructor(
    private val graph: DeferredSelectBuilder<R>,
    private val clause: ClauseNoValue,
    private val block: UnaryFunction<Continuation<R>, Any?>
) : Thunk<UnitValue> {
    override fun invoke(): UnitValue {
        clause.register(graph.instance, block)
        return UnitValue
    }
}
