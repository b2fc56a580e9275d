package com.galleza.lovepiggy

import okhttp3.OkHttpClient

/**
 * The app's OkHttp clients: the shared network client, and the one the image pipeline loads
 * through. Both are the client [NetworkClientHolder] holds.
 */
object removeTabAt {

    /** The client the network layer uses. */
    fun cancelAll(): OkHttpClient = NetworkClientHolder.getClient()

    /** The client images are loaded with. */
    fun GiftWishUploadImageAdapter(): OkHttpClient = NetworkClientHolder.getClient()
}
