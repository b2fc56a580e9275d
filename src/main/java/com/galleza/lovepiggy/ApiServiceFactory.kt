package com.galleza.lovepiggy

/**
 * Makes the Retrofit-style API services; ServiceCreator does the work (base url from the
 * service's group annotation).
 */
object ApiServiceFactory {

    @JvmStatic
    fun <T> create(service: Class<T>): T {
        return ServiceCreator.instance.create(service)
    }
}
