package com.galleza.lovepiggy

import java.util.concurrent.CancellationException

/**
 * A running effect playback started by SvgaEffectPlayer; cancelling it stops the animation.
 */
interface LoadJob {
    val isActive: Boolean

    fun cancel(cause: CancellationException?)
}
