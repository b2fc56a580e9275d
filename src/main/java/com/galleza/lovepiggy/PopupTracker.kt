/*
 * Builds popup show, click and close tracking events and sends each one through the shared
 * Trackers instance, with the popup id and position where they apply.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupCloseClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupShow
import com.quavatro.cyvozo.tracker.Trackers

object PopupTracker {
    @JvmStatic
    fun showPopup(popupId: Int, pos: Int) {
        val popupEvent = TrackPopupShow()
        popupEvent.popup_id = popupId
        // The position is sent one-based, so a zero-based pos of 0 is reported as 1.
        popupEvent.pos = pos + 1
        Trackers.getInstance().sendTrackData(popupEvent)
    }

    @JvmStatic
    fun clickPopup(popupId: Int, pos: Int) {
        val popupEvent = TrackPopupClick()
        popupEvent.popup_id = popupId
        // Shifted by one in the same way as in showPopup.
        popupEvent.pos = pos + 1
        Trackers.getInstance().sendTrackData(popupEvent)
    }

    @JvmStatic
    fun closePopup() {
        // The close event carries no popup id or position.
        val popupEvent = TrackPopupCloseClick()
        Trackers.getInstance().sendTrackData(popupEvent)
    }
}
