package com.galleza.lovepiggy

/**
 * Reflection view of a function. It adds declaration modifiers to ReflectCallable and narrows
 * isSuspend to functions.
 */
interface ReflectFunction<out R> : ReflectCallable<R>, FunctionMarker<R> {
    /** Returns `true` if this function is declared as a `suspend` function, otherwise `false`. */
    override val isSuspend: Boolean

    /** Returns `true` if this function is declared as an `infix` function, otherwise `false`. */
    val isInfix: Boolean

    /** Returns `true` if this function is declared as an `inline` function, otherwise `false`. */
    val isInline: Boolean

    /** Returns `true` if this function is declared as an `external` function, otherwise `false`. */
    val isExternal: Boolean

    /** Returns `true` if this function is declared as an `operator` function, otherwise `false`. */
    val isOperator: Boolean
}
