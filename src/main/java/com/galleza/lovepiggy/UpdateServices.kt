package com.galleza.lovepiggy

/**
 * The update settings shared by every check: set once by AppUpdater.init and its setters.
 */
object UpdateServices {
    @Volatile
    internal var service: UpdateHttpService? = null

    @Volatile
    var parser: CacheCallback? = null

    @Volatile
    var failureListener: UpdateFailureListener? = null

    @JvmStatic
    fun getHttpService(): UpdateHttpService? = service
}
