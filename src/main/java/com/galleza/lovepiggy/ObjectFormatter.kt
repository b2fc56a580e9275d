package com.galleza.lovepiggy

/**
 * Text of an object for logs and crash reports (its JSON).
 */
object ObjectFormatter {
    @JvmStatic
    fun format(obj: Any?): String = if (obj == null) "null" else JsonSerializer.toJson(obj)
}
