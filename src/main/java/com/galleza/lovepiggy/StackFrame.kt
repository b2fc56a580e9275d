/*
 * Linked stack frame contract: each frame points to its caller and may supply a trace element.
 */
package com.galleza.lovepiggy

interface StackFrame {
    val callerFrame: StackFrame?
    fun getStackTraceElement(): StackTraceElement?
}
