/*
 * Gives main-thread dispatchers a readable toString: the shared main dispatcher or its immediate
 * variant get their fixed names, and any other instance gets its class name and hex hash.
 */
package com.galleza.lovepiggy

abstract class MainDispatcher : DispatcherBase() {
    override fun toString(): String {
        return describeDispatcher() ?: "${this.className}@${hexHash(this)}"
    }

    protected fun describeDispatcher(): String? {
        val main = DispatchersHolder.main
        if (this === main) return "Dispatchers.Main"
        var immediate: MainDispatcher? = null
        try { // getImmediate may be unsupported
            immediate = main.getImmediate()
        } catch (e: UnsupportedOperationException) {
        }
        // When getImmediate throws, immediate stays null, so this identity check fails and the
        // method returns null.
        if (this === immediate) return "Dispatchers.Main.immediate"
        return null
    }

    abstract fun getImmediate(): MainDispatcher
}
