/*
 * Async error action that prints each received throwable's stack trace.
 */
package com.galleza.lovepiggy

internal object StackTracePrinter : AsyncAction<Throwable> {
    override fun call(it: Throwable) {
        it.printStackTrace()
    }
}
