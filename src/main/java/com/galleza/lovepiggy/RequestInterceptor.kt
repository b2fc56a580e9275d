package com.galleza.lovepiggy

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives every request of the app's clients the common headers (HeaderUtils.buildHeaders) and, for
 * the service-info host, the "ast" mark on its url; the same rules the request builders use.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        val signed = HeaderUtils.sign(url)
        val builder = request.newBuilder()
        val newUrl = HeaderUtils.appendAstParam(url, signed)
        if (newUrl != null && newUrl != url) {
            builder.url(newUrl)
        }
        HeaderUtils.buildHeaders(url, signed)?.forEach { (name, value) ->
            if (name != null && value != null && request.header(name) == null) {
                builder.header(name, value)
            }
        }
        return chain.proceed(builder.build())
    }
}
