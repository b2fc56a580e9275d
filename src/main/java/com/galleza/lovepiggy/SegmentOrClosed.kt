package com.galleza.lovepiggy

/**
 * Holds either a segment of type [S] or the [CLOSED] marker.
 */
@JvmInline
internal value class SegmentOrClosed<S : Segment<S>>(private val value: Any?) {
    /**
     * Identity check, so only the CLOSED instance itself counts as closed.
     */
    val isClosed: Boolean
        get() = CLOSED === value

    @Suppress("UNCHECKED_CAST")
    fun segmentOrThrow(): S = if (CLOSED === value)
        throw IllegalStateException("Does not contain segment") else value as S

    /**
     * A null value hashes to 0 rather than throwing.
     */
    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "SegmentOrClosed(value=$value)"
}
