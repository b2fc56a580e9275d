package com.galleza.lovepiggy

/**
 * This many dp in pixels; same as [dp].
 */
fun Int.dpToPx(): Int = this.dp
