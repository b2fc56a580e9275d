/*
 * Builds a StackTraceElement for a suspended coroutine frame from the frame's DebugInfo
 * annotation. It maps the frame's current label to a source line and prefixes the class name with
 * a module name when one resolves. It returns null when the annotation is absent.
 */
@file:JvmName("StackTraceFrameBuilder")

package com.galleza.lovepiggy

import java.lang.reflect.Field
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

fun buildStackTraceElement(frame: BaseContinuationImpl): StackTraceElement? {
    val debugInfo = frame.getDebugInfo() ?: return null

    checkVersion(1, debugInfo.version)

    val label = frame.getLabel()
    // A stored label of 2 becomes 1 after getLabel subtracts one, so this reads lineNumbers[1]; a
    // negative label gives line -1.
    val lineNumber = if (label < 0) -1 else debugInfo.lineNumbers[label]

    val moduleName = ModuleNameResolver.moduleName(frame)
    val className = if (moduleName == null) debugInfo.className else "$moduleName/${debugInfo.className}"

    return StackTraceElement(
        className,
        debugInfo.methodName,
        debugInfo.fileName,
        lineNumber
    )
}

private fun BaseContinuationImpl.getDebugInfo(): DebugInfo? = javaClass.getAnnotation(DebugInfo::class.java)

// Reads the private "label" field; yields -1 when it is missing or unreadable.
private fun BaseContinuationImpl.getLabel(): Int = try {
    val field: Field = javaClass.getDeclaredField("label")
    field.isAccessible = true
    (field.get(this) as? Int ?: 0) - 1
} catch (e: Exception) {
    -1
}

private fun checkVersion(expected: Int, actual: Int) {
    // Only metadata newer than the expected version fails here; equal or older versions pass.
    if (actual > expected) {
        throw IllegalStateException("Debug metadata version mismatch. Expected: $expected, got $actual. Please update the Kotlin standard library.")
    }
}
