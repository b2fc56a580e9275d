/*
 * Treats a stored Short as unsigned when comparing and printing.
 */
package com.galleza.lovepiggy

/**
 * 表示16位无符号整数的值。
 * 此类值采取完全相同的表示形式，如16位有符号的 [Short] 值。
 */
@JvmInline
value class UnsignedShort constructor(private val data: Short) : Comparable<UnsignedShort> {
	/**
	 * Masking turns Short -1 into 65535, so it sorts above 1.
	 */
	override operator fun compareTo(other: UnsignedShort): Int = (data.toInt() and 0xFFFF).compareTo(other.data.toInt() and 0xFFFF)

	companion object

	override fun toString(): String = (data.toInt() and 0xFFFF).toString()
}
