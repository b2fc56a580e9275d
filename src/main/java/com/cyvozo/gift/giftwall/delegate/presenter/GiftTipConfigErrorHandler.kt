package com.cyvozo.gift.giftwall.delegate.presenter

import com.galleza.lovepiggy.getEmptyVisibility
import com.quavatro.cyvozo.logger.IKLog

/**
 * Only logs the failure. The tip config map is left unchanged.
 */
internal object GiftTipConfigErrorHandler : getEmptyVisibility<Throwable> {
    override fun call(error: Throwable) {
        IKLog.d("GiftWallDataManger.getGiftTipConfig", "$error")
    }
}
