package com.cyvozo.gift.giftwall.delegate.presenter

import com.galleza.lovepiggy.getEmptyVisibility
import com.quavatro.cyvozo.logger.IKLog

/**
 * Only logs the message. The score list is not refreshed.
 */
internal object ScoreSwitchErrorHandler : getEmptyVisibility<Throwable> {
    override fun call(error: Throwable) {
        IKLog.d("getScoreSwitch, error : ${error.message}")
    }
}
