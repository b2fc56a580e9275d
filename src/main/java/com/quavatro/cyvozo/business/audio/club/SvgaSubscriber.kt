/*
 * Derives svgaEnabled on SwitchConfigManager from the SVGA-switch response, which in turn drives
 * isDynamicHeadFrameDisabled; failures keep the last value.
 */
package com.quavatro.cyvozo.business.audio.club

import com.galleza.lovepiggy.ChannelManager
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.ResultSubscriber

class SvgaSubscriber internal constructor() : ResultSubscriber<SwitchConfigManager.NoticeSwitchConfigModel?>() {
    /**
     * The on state comes from the shared isHideNotice field, gated by the same channel check as
     * notices.
     */
    override fun onNext(data: SwitchConfigManager.NoticeSwitchConfigModel?) {
        // An empty channel list applies the switch to every channel
        SwitchConfigManager.svgaEnabled = data?.data != null
                && data.data.isHideNotice
                && (ListUtils.isEmpty(data.data.channelCodeArray)
                    || data.data.channelCodeArray.contains(ChannelManager.getChannelCode()))
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {}
}
