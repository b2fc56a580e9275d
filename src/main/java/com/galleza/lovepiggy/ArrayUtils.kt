package com.galleza.lovepiggy

/** Array helpers. */
object ArrayUtils {

    /** The same elements as a non-null array; throws if one of them is null. */
    @JvmStatic
    fun <T : Any> requireNoNulls(array: Array<T?>): Array<T> = array.requireNoNulls()
}
