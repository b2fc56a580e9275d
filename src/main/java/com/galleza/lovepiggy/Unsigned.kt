/*
 * Wraps an Int whose bits are compared and printed as an unsigned 32-bit value.
 */
package com.galleza.lovepiggy

inline class Unsigned internal constructor(private val bits: Int) : Comparable<Unsigned> {

    companion object

    private inline fun compareWith(other: Int): Int = Integer.compareUnsigned(bits, other)

    // Prints the bits as an unsigned 32-bit value.
    override fun toString(): String = (bits.toLong() and 0xffff_ffffL).toString()

    /**
     * Example: bits -1 sorts above 1 and prints as 4294967295.
     */
    override fun compareTo(other: Unsigned): Int = compareWith(other.bits)
}
