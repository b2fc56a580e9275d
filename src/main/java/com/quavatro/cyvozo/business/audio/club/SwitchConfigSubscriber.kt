/*
 * Copies the general switch response into SwitchConfigManager's integer flags and passes the live
 * switch and its URL to SwitchStateManager; errors and completion do nothing.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.ResultSubscriber
import com.galleza.lovepiggy.SwitchStateManager

class SwitchConfigSubscriber internal constructor() : ResultSubscriber<SwitchConfigManager.SwitchConfigModel?>() {
    override fun onNext(data: SwitchConfigManager.SwitchConfigModel?) {
        // A null model leaves all the values unchanged rather than resetting them to zero.
        if (data != null) {
            SwitchConfigManager.openInteract = data.is_open_interact
            SwitchConfigManager.openRecall = data.is_open_recall
            SwitchConfigManager.sameBanner = data.is_same_banner
            // Only is_open_live equal to 1 turns the live switch on; 0 or 2 turn it off.
            SwitchStateManager.INSTANCE.setLiveSwitch(data.is_open_live == 1, data.live_url)
        }
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {}
}
