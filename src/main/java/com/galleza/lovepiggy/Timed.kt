/*
 * Pairs a value with a time in a given unit; equals and hashCode both use the value, the time and
 * the unit.
 */
package com.galleza.lovepiggy

import java.util.concurrent.TimeUnit

class Timed<T>(val value: T, val time: Long, unit: TimeUnit?) {
    /**
     * The nullable constructor argument becomes a non-null property through
     * ObjectChecks.requireNonNull.
     */
    internal val unit: TimeUnit = ObjectChecks.requireNonNull<TimeUnit>(unit, "unit is null")

    override fun equals(other: Any?) =
        other is Timed<*> &&
            ObjectChecks.equal(value, other.value) && time == other.time && ObjectChecks.equal(unit, other.unit)

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        // time is folded with a 31-bit shift
        result = 31 * result + (time xor (time ushr 31)).toInt()
        result = 31 * result + unit.hashCode()
        return result
    }
    override fun toString(): String {
        return "Timed[time=$time, unit=$unit, value=$value]"
    }

    interface ValueProvider<T> {
        val value: T
    }
}
