/*
 * Wraps a duration stored as a Double so it can be compared, negated, converted to any TimeUnit
 * and printed readably. value is held in TimeSpanStorage's storage unit, and every conversion goes
 * through it. toString picks a display unit from the absolute size in nanoseconds, formats the
 * converted number with one of three DecimalFormats helpers and appends the unit's short name.
 */
package com.galleza.lovepiggy

import java.util.concurrent.TimeUnit
import kotlin.math.abs

@JvmInline
value class TimeSpan(val value: Double) : Comparable<TimeSpan> {
    companion object {
        val ZERO = TimeSpan(0.0)
        val INFINITE = TimeSpan(Double.POSITIVE_INFINITY)
    }

    val isInfinite: Boolean get() = value.isInfinite()
    val isNegative: Boolean get() = value < 0
    val absoluteThat: TimeSpan
        get() =
            if (isNegative) -this else this

    val inNanos: Double get() =
        toDouble(TimeUnit.NANOSECONDS)

    fun toDouble(unit: TimeUnit): Double =
        TimeUnitConversions.convert(value, TimeSpanStorage.storageUnit(), unit)

    /**
     * Double.toLong truncates toward zero, so NaN gives 0 and infinities clamp to Long.MAX_VALUE
     * or Long.MIN_VALUE.
     */
    fun toLong(unit: TimeUnit): Long = toDouble(unit).toLong()

    fun toLongMilliseconds(): Long = toLong(TimeUnit.MILLISECONDS)

    override fun toString(): String {
        // Infinite spans print as the Double text, for example Infinity or -Infinity, with no
        // unit.
        if (isInfinite) return value.toString()
        if (value == 0.0) return "0s"
        val absoluteNanos = absoluteThat.inNanos
        var scientific = false
        var maxDecimals = 0
        // pick the largest unit that keeps the value readable
        val unit = when {
            // Below 1e-6 ns the value is shown in seconds in scientific form. Below 1 ns it stays
            // in nanoseconds with up to 7 decimals.
            absoluteNanos < 1e-6 -> TimeUnit.SECONDS.also { scientific = true }
            absoluteNanos < 1 -> TimeUnit.NANOSECONDS.also { maxDecimals = 7 }
            absoluteNanos < 1e3 -> TimeUnit.NANOSECONDS
            absoluteNanos < 1e6 -> TimeUnit.MICROSECONDS
            absoluteNanos < 1e9 -> TimeUnit.MILLISECONDS
            absoluteNanos < 1e12 -> TimeUnit.SECONDS
            absoluteNanos < 6e13 -> TimeUnit.MINUTES
            absoluteNanos < 3.6e15 -> TimeUnit.HOURS
            absoluteNanos < 8.64e20 -> TimeUnit.DAYS
            else -> TimeUnit.DAYS.also { scientific = true }
        }
        val converted = toDouble(unit)
        val number = when {
            scientific -> DecimalFormats.formatScientific(converted)
            maxDecimals > 0 -> DecimalFormats.formatUpToDecimals(converted, maxDecimals)
            else -> DecimalFormats.formatToExactDecimals(converted, precision(abs(converted)))
        }
        return "$number${TimeUnitNames.shortName(unit)}"
    }

    /**
     * Comparing the raw values orders spans by length, because all of them share the storage unit.
     */
    override operator fun compareTo(other: TimeSpan) = value.compareTo(other.value)
    operator fun unaryMinus(): TimeSpan = TimeSpan(-value)

    // number of decimals shown for a value in the chosen unit
    private fun precision(absolute: Double): Int = when {
        absolute < 1 -> 3
        absolute < 10 -> 2
        absolute < 100 -> 1
        else -> 0
    }
}
