/*
 * Runs the ticker loop matching the mode on this producer's channel until cancelled. Fixed period
 * holds a schedule and skips missed ticks; fixed delay pauses after each send.
 */
package com.galleza.lovepiggy

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.TickerMode

internal suspend fun ProducerScope<Unit>.TickerCoroutine(
    mode: TickerMode,
    delayMillis: Long,
    initialDelayMillis: Long
) {
    when (mode) {
        TickerMode.FIXED_PERIOD -> fixedPeriodTicker(delayMillis, initialDelayMillis, channel)
        TickerMode.FIXED_DELAY -> fixedDelayTicker(delayMillis, initialDelayMillis, channel)
    }
}
