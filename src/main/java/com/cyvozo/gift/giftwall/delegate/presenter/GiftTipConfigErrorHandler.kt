/*
 * Logs, at debug level, any error raised while fetching gift tip configs for GiftWallDataManager.
 */
package com.cyvozo.gift.giftwall.delegate.presenter

import rx.functions.Action1
import com.quavatro.cyvozo.logger.IKLog

internal object GiftTipConfigErrorHandler : Action1<Throwable> {
    override fun call(error: Throwable) {
        IKLog.d("GiftWallDataManger.getGiftTipConfig", "$error")
    }
}
