package com.galleza.lovepiggy

/**
 * This many dp in pixels; same as [dp].
 */
val Int.dp2px: Int
    get() = this.dp
