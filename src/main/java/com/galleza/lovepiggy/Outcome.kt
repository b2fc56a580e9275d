/*
 * Holds either a received value or a Closed marker in one inline field, so a plain value needs no
 * wrapper object. unwrap throws once the holder is closed, and closeCause throws unless it is
 * closed.
 */
package com.galleza.lovepiggy

internal inline class Outcome<out T> internal constructor(private val holder: Any?) {
    companion object

    fun isClosed(): Boolean = holder is Closed

    fun unwrap(): Any? {
        if (holder is Closed) throw IllegalStateException("Channel was closed")
        return holder
    }

    fun closeCause(): Throwable? {
        if (holder !is Closed) error("Channel was not closed")
        return holder.cause
    }

    override fun toString(): String = when (holder) {
        is Closed -> holder.toString()
        else -> "Value($holder)"
    }

    /**
     * Two Closed markers are equal when their causes are equal. A null cause hashes to 0.
     */
    class Closed(@JvmField val cause: Throwable?) {
        override fun equals(other: Any?): Boolean {
            return other is Closed && cause == other.cause
        }

        override fun hashCode(): Int {
            return cause?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Closed($cause)"
        }
    }
}
