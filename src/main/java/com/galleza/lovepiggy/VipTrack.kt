/*
 * Sends three VIP room tracking events through the Trackers singleton. Each event object has its
 * fields filled inside apply and is then passed straight to sendTrackData.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomVipBubbleClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomVipCancelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomVipCancelPageShow
import com.quavatro.cyvozo.tracker.Trackers

object VipTrack {

    @JvmStatic
    fun sendCancelPageShow(type: Int, to_uid: Int) {
        Trackers.getInstance()
            .sendTrackData(TrackRoomVipCancelPageShow().apply {
                this.to_uid = to_uid
                this.type = type
            })
    }

    @JvmStatic
    fun sendCancelClick(type: Int) {
        Trackers.getInstance()
            .sendTrackData(TrackRoomVipCancelClick().apply {
                this.type = type
        })
    }

    @JvmStatic
    fun sendBubbleClick(type: Int) {
        Trackers.getInstance()
            .sendTrackData(TrackRoomVipBubbleClick().apply {
                this.type = type
        })
    }
}
