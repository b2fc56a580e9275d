package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import kotlin.reflect.KClass

/**
 * Url keys of the API ("Key/path", the first segment names the domain); the domain lookup is
 * UrlDomainResolver's.
 */
object UrlConfig {

    /** Request of a url key; the builder makes the url, params and headers. */
    @Target(AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Path(val url: String = "", val builder: KClass<*> = InkeDefaultURLBuilder::class)

    /** The url of the key on the configured domain. */
    fun resolve(url: String): String = UrlDomainResolver.rewrite(url)
}
