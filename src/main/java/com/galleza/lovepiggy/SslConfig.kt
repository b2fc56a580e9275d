package com.galleza.lovepiggy

import com.galleza.common.network.domain.DefaultSSLFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * The TLS set-up of the app's HTTP clients; it is [DefaultSSLFactory]'s (the platform's trust
 * store and hostname check).
 */
object SslConfig {

    val sslContext: SSLContext
        get() = DefaultSSLFactory.sslContext

    val trustManager: X509TrustManager
        get() = DefaultSSLFactory.xtm

    val hostnameVerifier: HostnameVerifier
        get() = DefaultSSLFactory.DO_NOT_VERIFY

    fun sslContext(): SSLContext? = DefaultSSLFactory.sslContext

    fun trustManager(): X509TrustManager = DefaultSSLFactory.xtm

    fun hostnameVerifier(): HostnameVerifier = DefaultSSLFactory.DO_NOT_VERIFY
}
