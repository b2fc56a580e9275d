package com.galleza.lovepiggy

/**
 * dp in pixels at the application's display density; same as [dp].
 */
fun dpToPx(dp: Int): Int = dp.dp
