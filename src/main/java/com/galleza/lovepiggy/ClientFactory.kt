package com.galleza.lovepiggy

import okhttp3.OkHttpClient

/**
 * Makes the OkHttp client of the Retrofit services.
 */
interface ClientFactory {
    fun createClient(): OkHttpClient
}

/**
 * The network layer's shared client (NetworkClientHolder).
 */
class DefaultClientFactory : ClientFactory {
    override fun createClient(): OkHttpClient = NetworkClientHolder.getClient()
}
