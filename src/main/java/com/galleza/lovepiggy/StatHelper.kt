/*
 * Each method wraps one room-pop event in its generated track object, fills pop_id and one other
 * field, and sends it through the shared Trackers instance. No state is kept between calls.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackLivePopupClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLivePopupEnter
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLivePopupExp
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Tracking of a room pop: shown, a button clicked, or how the user left it (enter type).
 */
object StatHelper {

    fun trackShow(popId: String) {
        Trackers.getInstance().sendTrackData(TrackLivePopupExp().apply { pop_id = popId })
    }

    fun trackClick(popId: String, buttonId: String) {
        Trackers.getInstance().sendTrackData(TrackLivePopupClick().apply {
            pop_id = popId
            button_id = buttonId
        })
    }

    /**
     * enterType is sent exactly as given, with no check here.
     */
    fun track(popId: String, enterType: String) {
        Trackers.getInstance().sendTrackData(TrackLivePopupEnter().apply {
            pop_id = popId
            enter_type = enterType
        })
    }
}
