/*
 * Looks up Throwable's suppression methods by reflection once, on first use of ReflectedMethods,
 * and exposes overridable platform hooks; addSuppressed silently does nothing if no matching
 * method was found.
 */
package com.galleza.lovepiggy

import java.lang.reflect.Method

open class PlatformHelper {
    internal object ReflectedMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.firstOrNull() == Throwable::class.java
        }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }

    /**
     * Records to as a suppressed exception on from.
     */
    open fun addSuppressed(from: Throwable, to: Throwable) {
        ReflectedMethods.addSuppressedMethod?.invoke(from, to)
    }

    open fun defaultRandom(): AbstractRandom = ThreadLocalRandomFallback()
}
