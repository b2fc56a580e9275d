/*
 * Logs the message of any error from the score switch query started by checkScoreSwitch.
 */
package com.cyvozo.gift.giftwall.delegate.presenter

import rx.functions.Action1
import com.quavatro.cyvozo.logger.IKLog

internal object ScoreSwitchErrorHandler : Action1<Throwable> {
    override fun call(error: Throwable) {
        IKLog.d("getScoreSwitch, error : ${error.message}")
    }
}
