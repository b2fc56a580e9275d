/*
 * Clause that registers a suspend callback with a select target.
 */
package com.galleza.lovepiggy

interface SelectableClause<Q> {

    fun <R> registerClause(
        addTimeoutHandler: SelectTarget<in R>,
        calbak: suspend (Q) -> R
    )

}
