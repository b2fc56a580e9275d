package com.galleza.lovepiggy

/**
 * Resolves a url key ("ImageScale/...", "Upload/...") to its url on the configured domain; see
 * UrlDomainResolver.
 */
object setupAutoSizeText {
    fun cancelAll(key: String): String = UrlDomainResolver.rewrite(key)
}
