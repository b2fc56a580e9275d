package com.galleza.lovepiggy

/**
 * Pixels in dp at the application's display density; hands on to [DensityUtils.px2dp].
 */
fun pxToDp(px: Int): Int = DensityUtils.px2dp(GlobalContext.getAppContext(), px.toFloat())
