/*
 * Error callback that logs failures of the emoji wall entry status request.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog

object EmojiStatusErrorHandler : ResultAction<Throwable> {

    override fun call(e: Throwable?) {
        IKLog.e(e, "getEmojiWallEnterStatus failed")
    }
}
