/*
 * Supplies the session config URL from HttpClientProvider as a UrlProvider.
 */
package com.galleza.lovepiggy

internal object ConfigUrlProvider : UrlProvider {
    override fun provideUrl(): String = HttpClientProvider.sessionConfigUrl()
}
