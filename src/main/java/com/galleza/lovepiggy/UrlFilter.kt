package com.galleza.lovepiggy

/**
 * Turns a request url key such as "App/api/user/info" into the url that is requested: the key's
 * first segment is replaced by the domain configured for it (UrlDomainResolver). Urls that already
 * name a scheme are kept.
 */
object UrlFilter {
    fun filter(url: String): String {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url
        }
        return UrlDomainResolver.rewrite(url)
    }
}
