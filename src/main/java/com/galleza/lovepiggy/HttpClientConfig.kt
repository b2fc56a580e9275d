package com.galleza.lovepiggy

/**
 * What the app's main client is built with beyond its builder: whether calls are retried on a
 * failed connection and whether the build is a debug one.
 */
class HttpClientConfig(val retryOnConnectionFailure: Boolean, val debug: Boolean) {
    companion object {
        @JvmStatic
        fun current(): HttpClientConfig = HttpClientConfig(true, AppEnv.isDebug())
    }
}
