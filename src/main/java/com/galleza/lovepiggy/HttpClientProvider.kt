/*
 * Builds OkHttp clients for the network layer. createClient returns a new client on every call,
 * while getIkHttpClient and getHttpClient each build one client lazily and cache it in a volatile
 * field, using double-checked locking on this object. All clients get their socket factory, trust
 * manager and hostname verifier from SslConfig, a dispatcher backed by a supplied executor, and
 * 20-second read and write timeouts; they differ in logging, interceptors and extra wrapping. The
 * two URL helpers resolve the same config path, and one of them appends the current session.
 */
package com.galleza.lovepiggy

import android.util.Log
import com.galleza.common.okhttplog.IkOkHttpLogInterceptor
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

object HttpClientProvider : ClientFactory {
    override fun createClient(): OkHttpClient {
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

    @Volatile
    private var clientWithLog: OkHttpClient? = null

    @Volatile
    private var ikClient: OkHttpClient? = null

    fun getIkHttpClient(): OkHttpClient {
        var cli = ikClient
        if (cli == null) {
            synchronized(this) {
                // Re-read under the lock so that two threads racing past the null check build only
                // one client.
                cli = ikClient
                if (cli == null) {
                    cli = createIkHttpClient()
                    ikClient = cli
                }
            }
        }
        return cli!!
    }

    fun getHttpClient(): OkHttpClient {
        var c = clientWithLog
        if (c == null) {
            synchronized(this) {
                c = clientWithLog
                if (c == null) {
                    c = createHttpClient()
                    clientWithLog = c
                }
            }
        }
        return c!!
    }

    private fun createIkHttpClient(): OkHttpClient {
        Log.i("OkHttpUtil", "----- createIkHttpClient -----")
        val logInterceptor =
            IkOkHttpLogInterceptor(LogPrinter)
        logInterceptor.setLevel(IkOkHttpLogInterceptor.Level.NONE)
        return OkHttpClient.Builder()
            .sslSocketFactory(
                SslConfig.sslContext.socketFactory,
                SslConfig.trustManager
            )
            .hostnameVerifier(SslConfig.hostnameVerifier)
            .dispatcher(
                Dispatcher(HttpExecutors.executorSupplier.get())
            )
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(logInterceptor)
            .addInterceptor(
                ExtraInterceptors.create()
            )
            .eventListenerFactory(NetworkEventListeners.factory)
            .let {
                // The configured builder goes to HttpClientFactory together with the current
                // config and ConfigUrlProvider, and its result is the returned client.
                HttpClientFactory.create(
                    HttpClientConfig.current(),
                    it,
                    ConfigUrlProvider)
            }
    }

    /**
     * The optional block can adjust the builder before build(); its return value is ignored, and
     * the original builder is the one that gets built.
     */
    private fun createHttpClient(block: (OkHttpClient.Builder.() -> OkHttpClient.Builder)? = null): OkHttpClient {
        return OkHttpClient.Builder()
            .sslSocketFactory(
                SslConfig.sslContext.socketFactory,
                SslConfig.trustManager
            )
            .hostnameVerifier(SslConfig.hostnameVerifier)
            .dispatcher(Dispatcher(HttpExecutors.executorSupplier.get()))
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .run {
                block?.invoke(this)
                this
            }
            .build()
    }

    /**
     * Example: if resolve gives U and the session is S, the result is U?session=S.
     */
    internal fun sessionConfigUrl(): String = "${UrlResolver.resolve("Serviceik/time/getconfig")}?session=${AccountManager.getSession()}"

    fun configUrl(): String = UrlResolver.resolve("Serviceik/time/getconfig")
}
