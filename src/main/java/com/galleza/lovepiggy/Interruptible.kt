package com.galleza.lovepiggy

import java.util.concurrent.CancellationException

/**
 * Runs [block] on the current thread while an [InterruptionGuard] watches the job of [context].
 * An interruption of the thread is rethrown as a [CancellationException].
 */
private fun <T> runBlocking(context: TaskContext, block: Invokable0<out T>): T {
    try {
        val eventLoop = CoroutineContexts.eventLoop(context)
        val level = InterruptionGuard(eventLoop)
        // Started before the block runs so the whole call is watched for interruption.
        level.start()
        try {
            return block.invoke()
        } finally {
            // Closed in finally so the guard stops even when the block throws.
            level.close()
        }
    } catch (e: InterruptedException) {
        throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
    }
}

/** Suspending block that runs [block] interruptibly in the context of its scope. */
internal fun <T> interruptibleBlock(block: Invokable0<out T>): suspend TaskScope.() -> T = {
    runBlocking(this.coroutineContext, block)
}
