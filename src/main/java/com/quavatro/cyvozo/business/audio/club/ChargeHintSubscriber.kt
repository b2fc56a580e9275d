/*
 * Stores each charge-hint result in SwitchConfigManager, logs whether it is open, then notifies
 * registered observers; errors and completion are ignored, so a failed fetch keeps the previous
 * model.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.ResultSubscriber
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import com.quavatro.cyvozo.logger.IKLog

class ChargeHintSubscriber internal constructor() : ResultSubscriber<ChargeHintSwitchModel?>() {
    override fun onNext(data: ChargeHintSwitchModel?) {
        SwitchConfigManager.chargeHintModel = data

        IKLog.d("getChargeHintSwitchConfig", "isOpen: ${data?.isOpen ?: false}")
        SwitchConfigManager.observable.notifyChange(null)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {}
}
