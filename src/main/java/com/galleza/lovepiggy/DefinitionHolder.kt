package com.galleza.lovepiggy

// Keeps one Definition per thread, created on first access.
object DefinitionHolder {
    private val threadLocal = ThreadLocal<Definition?>()
    fun current(): Definition {
        return threadLocal.get() ?: SolverVariableDefaults.create().also {
            threadLocal.set(it)
        }
    }

    /**
     * After clearing, the next current() call on this thread creates and stores a fresh default
     * Definition.
     */
    fun clear() {
        threadLocal.set(null)
    }

    fun set(new: Definition) {
        threadLocal.set(new)
    }
}
