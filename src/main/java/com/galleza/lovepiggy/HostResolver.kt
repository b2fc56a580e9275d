package com.galleza.lovepiggy

/**
 * Resolves a url key ("Img2ik/...") to its url on the configured domain; see UrlDomainResolver.
 */
object HostResolver {
    fun resolve(key: String): String = UrlDomainResolver.rewrite(key)
}
