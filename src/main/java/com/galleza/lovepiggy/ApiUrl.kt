package com.galleza.lovepiggy

/**
 * Base url (or domain key such as "App") of a Retrofit service interface; ServiceCreator resolves
 * it through UrlResolver.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiUrl(val value: String)

/** Domain key of a Retrofit service interface, as ApiUrl. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiGroup(val value: String)

/** Domain key of a Retrofit service interface, as ApiUrl. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiDomain(val name: String)

/** Domain key of a Retrofit service interface, as ApiUrl. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceDomain(val domain: String)
