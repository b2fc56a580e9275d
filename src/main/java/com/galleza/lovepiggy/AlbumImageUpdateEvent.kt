package com.galleza.lovepiggy

/**
 * Posted when the album preview replaced the image at [position] by the newly uploaded [url]; the
 * album lists update that item. (Some lists read them as index and text.)
 */
class AlbumImageUpdateEvent(val position: Int?, val url: String?) {
    val index: Int? = position

    val text: String? = url
}
