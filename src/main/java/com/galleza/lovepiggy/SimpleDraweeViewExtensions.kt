package com.galleza.lovepiggy

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Loads url into this view through Fresco's cacheChoice cache.
 */
fun SimpleDraweeView.loadImage(url: String?, cacheChoice: ImageRequest.CacheChoice) {
    DraweeImageLoader.load(this, url, cacheChoice)
}
