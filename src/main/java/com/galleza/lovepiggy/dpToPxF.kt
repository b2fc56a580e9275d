package com.galleza.lovepiggy

/**
 * This many dp in pixels, unrounded; same as [dp].
 */
fun Float.dpToPxF(): Float = this.dp
