package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupCloseClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupShow
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Tracks the user's actions on the campaign pop: a banner shown (page changed), a banner clicked,
 * the pop closed.
 */
object UserTracker {

    fun onPageChanged(popupId: Int, position: Int) {
        Trackers.getInstance().sendTrackData(TrackPopupShow().apply {
            popup_id = popupId
            pos = position
        })
    }

    fun onItemClick(popupId: Int, position: Int) {
        Trackers.getInstance().sendTrackData(TrackPopupClick().apply {
            popup_id = popupId
            pos = position
        })
    }

    fun onClose() {
        Trackers.getInstance().sendTrackData(TrackPopupCloseClick())
    }
}
