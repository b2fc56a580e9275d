/*
 * Deferred registration of a clause that takes a parameter: invoking it registers param and block
 * on graph's instance, read when invoked rather than when constructed.
 */
package com.galleza.lovepiggy

import kotlin.coroutines.Continuation

class ParamClauseTask<P, Q, R> internal constructor(
    private val graph: DeferredSelectBuilder<R>,
    private val clause: ClauseWithParam<P, Q>,
    private val param: P,
    private val block: BinaryFunction<Q, Continuation<R>, Any?>
) : Thunk<UnitValue> {
    override fun invoke(): UnitValue {
        clause.register(graph.instance, param, block)
        return UnitValue
    }
}
