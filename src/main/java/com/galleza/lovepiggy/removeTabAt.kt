package com.galleza.lovepiggy

import okhttp3.OkHttpClient

/**
 * The app's OkHttp clients: the shared network client, and the one the image pipeline loads
 * through. Both are the client [AppCompatImageHelper] holds.
 */
object removeTabAt {

    /** The client the network layer uses. */
    fun cancelAll(): OkHttpClient = AppCompatImageHelper.cancelAll()

    /** The client images are loaded with. */
    fun GiftWishUploadImageAdapter(): OkHttpClient = AppCompatImageHelper.cancelAll()
}
