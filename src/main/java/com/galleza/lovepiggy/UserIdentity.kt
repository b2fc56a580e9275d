package com.galleza.lovepiggy

/**
 * The signature a login secret must match (HashHelper).
 */
object UserIdentity {
    @JvmStatic
    fun sign(text: String): String = HashHelper.hash(text)
}
