package com.galleza.lovepiggy

/**
 * Returns the first [StatefulElement] met while folding a [JobContext].
 */
object FirstOwnerFinder : BinaryFunction<StatefulElement<*>?, JobContext.Element, StatefulElement<*>?> {
    override fun invoke(
        owner: StatefulElement<*>?,
        element: JobContext.Element
    ): StatefulElement<*>? {
        // Once an owner is found it is kept, so later elements never replace it.
        if (owner != null) return owner
        return if (element is StatefulElement<*>) element else null
    }
}
