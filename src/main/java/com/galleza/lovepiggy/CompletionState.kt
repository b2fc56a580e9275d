/*
 * Holds a result next to optional cancellation handlers and a cancel cause; isCancelled is true
 * only when cancelCause is non-null.
 */
package com.galleza.lovepiggy

internal data class CompletionState(
        @JvmField val result: Any?,
        @JvmField val cancelHandler: CancellationHandler? = null,
        @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
        @JvmField val idempotent: Any? = null,
        @JvmField val cancelCause: Throwable? = null
) {
    val isCancelled: Boolean get() = cancelCause != null

    /**
     * Runs cancelHandler before onCancellation through the container, skipping either one if it is
     * null.
     */
    fun invokeHandlers(container: CancellableContinuationBase<*>, cause: Throwable) {
        cancelHandler?.let { container.callCancelHandler(it, cause) }
        onCancellation?.let { container.callOnCancellation(it, cause) }
    }
}
