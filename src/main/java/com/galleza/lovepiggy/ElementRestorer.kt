/*
 * Fold step that restores each StatefulElement with the value the snapshot's take() returns and
 * the snapshot's context. Other elements are skipped, and the same snapshot moves on.
 */
package com.galleza.lovepiggy

object ElementRestorer :
    BinaryFunction<StateSnapshot, JobContext.Element, StateSnapshot> {
    override fun invoke(
        result: StateSnapshot,
        element: JobContext.Element
    ): StateSnapshot {
        if (element is StatefulElement<*>) { // put the element's saved state back
            @Suppress("UNCHECKED_CAST")
            (element as StatefulElement<Any?>).restoreState(
                result.context(),
                result.take()
            )
        }
        return result
    }
}
