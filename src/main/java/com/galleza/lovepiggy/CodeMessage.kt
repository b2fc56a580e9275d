/*
 * Pairs a numeric code with a message, and either may be null.
 */
package com.galleza.lovepiggy

class CodeMessage(
        val code: Int?,
        val message: String?
)
