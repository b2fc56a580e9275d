package com.galleza.lovepiggy

/**
 * This image url asking the image server for a width x height picture; see [ImageUrlUtils.resize].
 */
fun String?.resizeUrl(width: Int, height: Int): String? = ImageUrlUtils.resize(this, width, height)
