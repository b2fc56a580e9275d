/*
 * Implements CallFrame by exposing a private caller frame and stack trace element, both starting
 * null.
 */
package com.galleza.lovepiggy

class TraceFrame : CallFrame {
    private var caller: CallFrame? = null
    private var element: StackTraceElement? = null

    override val callerFrame: CallFrame?
        get() = caller

    override fun getStackTraceElement(): StackTraceElement? = element
}
