package com.galleza.lovepiggy

import com.galleza.common.okhttplog.IkOkHttpLogInterceptor
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

class HttpClientProvider : HttpClientFactory {
    override fun createClient(): OkHttpClient {
        // Verbose config logs full bodies; otherwise only the BASIC level is written.
        val logInterceptor = IkOkHttpLogInterceptor(HttpLogSink).apply {
            setLevel(if (HttpLogConfig.isVerbose()) IkOkHttpLogInterceptor.Level.BODY else IkOkHttpLogInterceptor.Level.BASIC)
        }
        val sslContext: SSLContext? = SslConfig.sslContext()
        return OkHttpClient.Builder()
                .sslSocketFactory(sslContext?.socketFactory, SslConfig.trustManager())
                .hostnameVerifier(SslConfig.hostnameVerifier())
                .dispatcher(Dispatcher(NetworkExecutors.executor.get()))
                .addInterceptor(RequestInterceptor())
                .addInterceptor(logInterceptor)
                .callTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS).build()
    }
}
