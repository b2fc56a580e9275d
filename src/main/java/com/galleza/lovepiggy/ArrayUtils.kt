package com.galleza.lovepiggy

/** Array helpers. */
object ArrayUtils {

    /** Returns the array itself once it is known to hold no null; throws if one element is null. */
    @JvmStatic
    fun <T> requireNoNulls(array: Array<T>): Array<T> {
        for (element in array) {
            requireNotNull(element) { "null element found in ${array.contentToString()}" }
        }
        return array
    }
}
