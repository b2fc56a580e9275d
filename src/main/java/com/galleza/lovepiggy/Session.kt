package com.galleza.lovepiggy

import java.util.UUID

/**
 * Values of one login request: the time it is made and a one-time random text.
 */
object Session {

    /** The current time in seconds, as text. */
    @JvmStatic
    fun timestamp(): String = (System.currentTimeMillis() / 1000).toString()

    /** A random text used once. */
    @JvmStatic
    fun nonce(): String = UUID.randomUUID().toString().replace("-", "")
}
