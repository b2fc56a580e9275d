package com.galleza.lovepiggy

/**
 * Gives a url that is worked out at the moment it is asked for (e.g. one carrying the session).
 */
interface UrlProvider {
    fun provideUrl(): String
}
