package com.galleza.lovepiggy

/**
 * Subclasses supply both emit methods; emitAll only delegates to emitIterator.
 */
abstract class Emitter<T> {

    abstract suspend fun emitIterator(iterator: Iterator<T>)

    abstract suspend fun emit(value: T)

    /**
     * Calling this method is equivalent to calling [emitIterator] with the
     * iterator of [values].
     */
    suspend fun emitAll(values: SimpleArrayMap<out T>) = emitIterator(values.iterator())
}
