/*
 * Records select clauses and timeouts as thunks, in call order, instead of registering them at
 * once. Invoking a thunk later registers it on whatever instance holds at that moment.
 */
package com.galleza.lovepiggy

import java.util.ArrayList
import kotlin.coroutines.Continuation

class DeferredSelectBuilder<R> : ClauseBuilder<R> {

    private var _facade: SelectorCore<R>? = null

    var instance: SelectorCore<R>?
        @JvmName("cancel") get() = _facade
        set(value) { _facade = value }

    // Registrations that are replayed on the builder later.
    @JvmField
    var clauses = ArrayList<Thunk<UnitValue>>()

    override fun <Q> onClause(clause: ClauseWithValue<Q>, block: BinaryFunction<Q, Continuation<R>, Any?>) {
        clauses.add(object : Thunk<UnitValue> {
            override fun invoke(): UnitValue {
                clause.register(instance, block)
                return UnitValue
            }
        })
    }

    override fun onTimeout(timeMillis: Long, block: UnaryFunction<Continuation<R>, Any?>) {
        clauses.add(object : Thunk<UnitValue> {
            override fun invoke(): UnitValue {
                // Clause thunks pass instance as it is, but this one dereferences it with !!, so
                // instance must be set before the thunk runs.
                instance!!.onTimeout(timeMillis, block)
                return UnitValue
            }
        })
    }
}
