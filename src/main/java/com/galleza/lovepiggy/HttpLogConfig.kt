package com.galleza.lovepiggy

/**
 * How much the app's HTTP clients log: full bodies in debug builds, the request lines otherwise.
 */
object HttpLogConfig {
    @JvmStatic
    fun isVerbose(): Boolean = AppEnv.isDebug()
}
