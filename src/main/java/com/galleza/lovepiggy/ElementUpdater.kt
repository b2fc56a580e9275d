/*
 * Fold step that calls applyState on each StatefulElement with the snapshot's context and appends
 * the returned value to the snapshot. Other elements are skipped, and the same snapshot moves on.
 */
package com.galleza.lovepiggy

object ElementUpdater :
    BinaryFunction<StateSnapshot, JobContext.Element, StateSnapshot> {
    override fun invoke(
        result: StateSnapshot,
        element: JobContext.Element
    ): StateSnapshot {
        if (element is StatefulElement<*>) { // update the state of the context element
            @Suppress("UNCHECKED_CAST")
            result.append(
                (element as StatefulElement<Any?>).applyState(
                    result.context()
                ))
        }
        return result
    }
}
