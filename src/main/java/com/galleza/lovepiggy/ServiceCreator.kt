/*
 * Builds Retrofit service proxies through one singleton and caches one Retrofit per base URL. A
 * service's annotations, resolved through UrlResolver, override the URL passed in. Every cached
 * Retrofit comes from one shared Builder, created lazily from clientFactory on the first build, so
 * all services share the same client and factories.
 */
package com.galleza.lovepiggy

import retrofit2.Retrofit

class ServiceCreator private constructor() {

    /**
     * Read only when the shared builder is first created, so replacing it after the first create
     * call does not change any Retrofit built later.
     */
    var clientFactory: ClientFactory = DefaultClientFactory()

    private val retrofits = HashMap<String, Retrofit>()

    private var builder: Retrofit.Builder? = null

    fun <T> create(url: String?, service: Class<T>): T {
        var _url = url
        // The first annotation found, in this order, wins; later ones are ignored.
        val apiUrl = service.getAnnotation(ApiUrl::class.java)?.value
            ?: service.getAnnotation(ApiGroup::class.java)?.value
            ?: service.getAnnotation(ApiDomain::class.java)?.name
            ?: service.getAnnotation(ServiceDomain::class.java)?.domain
        if (apiUrl != null) {
            _url = resolveUrl(apiUrl)
        }
        // An annotation value that resolves to an empty string also ends up here.
        if (_url.isNullOrEmpty()) {
            throw IllegalArgumentException("url and service ApiUrl annotation both empty!!")
        }
        val retrofit = retrofitFor(_url)
        return retrofit.create(service)
    }

    fun <T> create(service: Class<T>): T {
        return create(null, service)
    }

    private fun retrofitFor(url: String): Retrofit {
        var retrofit = if (retrofits.containsKey(url)) {
            retrofits[url]
        } else null
        if (retrofit == null) {
            retrofit = createRetrofit(url)
            retrofits[url] = retrofit
        }
        return retrofit
    }

    private fun createRetrofit(url: String): Retrofit {
        if (builder == null) {
            builder = createBuilder()
        }
        // The same builder is reused; baseUrl replaces the previous URL before each build.
        val build = builder!!.baseUrl(url).build()
        return build

    }

    private fun createBuilder(): Retrofit.Builder {
        val client = clientFactory.createClient()
        return Retrofit.Builder()
                .addConverterFactory(ConverterFactoryProvider.create())
                .addCallAdapterFactory(CallAdapterFactoryProvider.create())
                .client(client)
    }

    private fun resolveUrl(url: String): String = UrlResolver.resolve(url)

    /**
     * 单例辅助对象持有器，保证单例唯一
     */
    private object Holder {
        // Created on first access to Holder, which happens through the companion's instance
        // getter.
        val instance = ServiceCreator()
    }

    companion object {

        /**
         * the singleton instance
         */
        val instance get() = Holder.instance
    }
}
