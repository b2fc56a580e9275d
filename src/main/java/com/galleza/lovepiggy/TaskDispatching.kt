package com.galleza.lovepiggy

import kotlin.Result
import kotlin.coroutines.Continuation

// Resumes the completion with the task's result; undispatched resumes run inside the task's thread context.
@PublishedApi
internal fun <T> resume(
    `this`: DispatchTask<T>,
    completion: Continuation<T>,
    isStartedAtomically: Boolean
) {
    // State is read once, so the failure check and the success value see the same snapshot.
    val state = `this`.takeState()
    val cause = `this`.exceptionalResult(state)
    val result: Result<T> = if (cause != null) Result.failure(cause) else Result.success(
        `this`.successfulResult(state)
    )
    when {
        isStartedAtomically -> {
            // Direct mode requires the completion to be a DispatchedCall; any other type fails
            // this cast.
            val call = completion as DispatchedCall<T>
            val context = call.context
            val oldValue = ThreadContexts.update(context, call.countOrElement)
            try {
                call.continuation.resumeWith(result)
            } finally {
                // Restored in finally, so the thread context is reset even if resumeWith throws.
                ThreadContexts.restore(context, oldValue)
            }
        }
        else -> completion.resumeWith(result)
    }
}

// Hands the task to its dispatcher when possible, otherwise resumes it in place.
@PublishedApi
internal fun <T> dispatch(
    `this`: DispatchTask<T>,
    mode: Int
) {
    // -1: resume mode not set
    if (DebugSettings.assertionsEnabled() && mode == -1) throw AssertionError()
    val delegate = `this`.delegate()
    // mode 4: resume directly on the current thread
    val isStartedAtomically = mode == 4
    when {
        // The dispatcher is used only when both the mode and the task's own resumeMode are select
        // modes, or both are not.
        !isStartedAtomically && delegate is DispatchedCall<*> && mode.isSelect == `this`.resumeMode.isSelect -> {
            val d = delegate.dispatcher
            val context = delegate.context
            when {
                // When no dispatch is needed, the task runs on the current thread's event loop.
                d.isDispatchNeeded(context) -> d.dispatch(context, `this`)
                else -> resumeUnconfined(`this`)
            }
        }
        else -> resume(`this`, delegate, isStartedAtomically)
    }
}

// Runs the task on the current thread's event loop instead of dispatching it.
private fun <T> resumeUnconfined(`this`: DispatchTask<T>) {
    val eventLoop = EventLoops.current()
    when {
        // A loop that is already draining queues the task, so it runs after the current one rather
        // than nested inside it.
        eventLoop.isUnconfinedActive() -> eventLoop.dispatchUnconfined(`this`)
        else -> {
            // Paired with the decrement in finally, so the use count stays balanced on failure.
            eventLoop.incrementUseCount(true)
            try {
                resume(`this`, `this`.delegate(),
                    true)
                // Drains the tasks queued while this one ran before the loop is released.
                while (eventLoop.processNextUnconfined()) { /* do nothing */ }
            } catch (e: Throwable) {
                `this`.handleFatalException(e, null)
            } finally {
                eventLoop.decrementUseCount(true)
            }
        }
    }
}

/**
 * Modes 1 and 2 count as select modes. Only 2 supports reuse.
 */
internal val Int.isSelect: Boolean get() = this == 1 || this == 2
internal val Int.isReuseSupportInSelect: Boolean get() = this == 2
