package com.galleza.lovepiggy

/**
 * Resolves a url key ("App", "App/api/...") to its url on the configured domain; see
 * UrlDomainResolver.
 */
object UrlResolver {
    @JvmStatic
    fun resolve(url: String): String = UrlDomainResolver.rewrite(url)
}
