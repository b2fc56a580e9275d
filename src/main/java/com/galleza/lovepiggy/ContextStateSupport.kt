package com.galleza.lovepiggy

object ContextStateSupport {
    private val zeroMarker = MarkerSymbol("ZERO")
    private val countElements = ElementCounter
    private val findOwner = FirstOwnerFinder
    private val updateStep = ElementUpdater
    private val restoreStep = ElementRestorer

    /**
     * Returns 0 when [context] holds no [StatefulElement], the element itself when it holds
     * exactly one, and the number of such elements otherwise.
     */
    @JvmStatic
    fun countStateElements(context: JobContext): Any =
        context.fold(0, countElements)!!

    /**
     * Applies the state of every [StatefulElement] in [context] and returns what
     * [restoreStates] needs to put the previous states back.
     */
    @JvmStatic
    fun updateStates(context: JobContext, oldState: Any?): Any? {
        // A caller may pass an earlier count here, which skips a second fold over the context.
        val state = oldState ?: countStateElements(context)
        return when {
            // With no stateful elements, the marker tells restoreStates to do nothing.
            state === 0 -> zeroMarker
            // With several elements, the snapshot collects each element's previous state in fold
            // order.
            state is Int -> context.fold(StateSnapshot(context, state), updateStep)
            else -> (state as StatefulElement<*>).applyState(context)
        }
    }

    /**
     * Restores the states captured by [updateStates].
     */
    @JvmStatic
    fun restoreStates(context: JobContext, oldState: Any?) {
        if (oldState === zeroMarker) return
        when (oldState) {
            is StateSnapshot -> {
                // The snapshot is read back by the same fold order that filled it, so each element
                // gets its own state back.
                oldState.start()
                context.fold(oldState, restoreStep)
            }
            else -> {
                // With a single element, oldState is that element's previous state, and the fold
                // finds the owner again.
                @Suppress("UNCHECKED_CAST")
                (context.fold(null, findOwner) as StatefulElement<Any?>)
                    .restoreState(context, oldState)
            }
        }
    }
}
