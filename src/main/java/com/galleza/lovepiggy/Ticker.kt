package com.galleza.lovepiggy

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay

internal suspend fun fixedPeriodTicker(
    delayMillis: Long,
    initialDelayMillis: Long,
    channel: SendChannel<Unit>
) {
    var deadline = nowNanos() + delayToNanos(initialDelayMillis)
    delay(initialDelayMillis)
    val delayNanos = delayToNanos(delayMillis)
    deadline += delayNanos
    channel.send(Unit)

    while (true) { // scheduleAtFixedRate loop
        val startNanos = nowNanos()
        var sleep = (deadline - startNanos).coerceAtLeast(0)
        // how much time we should sleep until the next
        if (sleep == 0L && delayNanos != 0L) { // missed the timeout
            // Late by 250 with a period of 100 gives 100 - 50 = 50, so ticks stay on the first
            // grid and missed ticks are dropped, not replayed.
            val skip = delayNanos - (startNanos - deadline) % delayNanos // for missed ticks
            deadline = startNanos + skip
            sleep = skip
        }
        delay(delayNanosToMillis(sleep))
        deadline += delayNanos
        channel.send(Unit)
    }
}

internal suspend fun fixedDelayTicker(
    delayMillis: Long,
    initialDelayMillis: Long,
    channel: SendChannel<Unit>
) {
    delay(initialDelayMillis)
    while (true) {
        // The wait starts after send returns, so time suspended on a full channel adds to the
        // period.
        channel.send(Unit) // send event first
        delay(delayMillis)
    }
}

// Uses the installed time source if there is one, else the system clock.
private fun nowNanos(): Long =
    timeSource?.nanoTime() ?: System.nanoTime()
