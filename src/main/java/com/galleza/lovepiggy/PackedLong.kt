package com.galleza.lovepiggy

// A Long wrapped in a value class; ordering and text form come from PackedLongs.
@JvmInline
value class PackedLong @PublishedApi internal constructor(private val data: Long) :
    Comparable<PackedLong> {

    /**
     * Compares the raw longs through PackedLongs.compare, so sort order follows that function.
     */
    override fun compareTo(other: PackedLong): Int =
        PackedLongs.compare(this.data, other.data)

    /**
     * The text form comes from PackedLongs.format rather than the plain number.
     */
    override fun toString(): String = PackedLongs.format(data)

    companion object
}
