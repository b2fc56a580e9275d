package com.galleza.lovepiggy

/**
 * The domain a url key stands for ("H5", "App", ...), as the domain list currently maps it; hands
 * on to UrlDomainResolver.
 */
object DomainConfig {
    fun getDomain(key: String): String = UrlDomainResolver.rewrite(key)
}
