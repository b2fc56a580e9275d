/*
 * A closed interval over Comparable values, with default membership and emptiness checks built
 * only from start and endInclusive.
 */
package com.galleza.lovepiggy

interface ClosedValueRange<T : kotlin.Comparable<T>> {
    /**
     * 区间起始值
     */
    val start: T

    /**
     * 区间结束值
     */
    val endInclusive: T

    /**
     * 判断指定的元素是否在此区间内
     */
    operator fun contains(value: T): kotlin.Boolean {
        return value >= start && value <= endInclusive
    }

    /**
     * 判断此区间是否为空
     */
    fun isEmpty(): kotlin.Boolean {
        // Start 5 with end 3 is empty; equal ends hold one value.
        return start > endInclusive
    }
}
