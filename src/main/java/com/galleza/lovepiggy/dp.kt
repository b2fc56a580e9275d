package com.galleza.lovepiggy

/**
 * This many dp in pixels, at the density of the application's display (e.g. 15.dp is 45 at
 * density 3).
 */
val Int.dp: Int
    get() = (this * ApplicationContextHolder.getResources().displayMetrics.density + 0.5f).toInt()

val Float.dp: Float
    get() = this * ApplicationContextHolder.getResources().displayMetrics.density
