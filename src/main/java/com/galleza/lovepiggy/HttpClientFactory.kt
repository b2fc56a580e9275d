package com.galleza.lovepiggy

import okhttp3.OkHttpClient

/**
 * Finishes the app's main client: the config is applied to the builder, and the provider of the
 * network config url (the one the DNS/config fetch reads, carrying the session) is kept.
 */
object HttpClientFactory {

    @Volatile
    var configUrlProvider: UrlProvider? = null
        private set

    @JvmStatic
    fun create(config: HttpClientConfig, builder: OkHttpClient.Builder, urlProvider: UrlProvider): OkHttpClient {
        configUrlProvider = urlProvider
        return builder.retryOnConnectionFailure(config.retryOnConnectionFailure).build()
    }
}
