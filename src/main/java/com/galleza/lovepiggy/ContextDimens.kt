@file:JvmName("ContextDimens")

package com.galleza.lovepiggy

import android.content.Context

/**
 * dp to whole pixels for this context's display, rounded to the nearest pixel; for example 10 dp at
 * density 3 gives 30.
 */
fun Context.toDP(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/** Same as toDP. */
fun Context.toDp(dp: Float): Int = toDP(dp)
