package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveInteractCardClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveInteractConfirmClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveInteractConfirmShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveInteractListShow
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Tracking of the room's interact talents: the talent list of a seat user shown, a talent
 * clicked, and the confirm dialog shown and answered. The seat user's id goes in tid, the
 * talent's position in pos and its id in tag_id.
 */
object InteractTalentTracker {

    @JvmStatic
    fun trackTalentListShow(uid: Int, talentIds: ArrayList<String>) {
        val track = TrackLiveInteractListShow()
        track.tid = uid.toString()
        track.infos = talentIds
        Trackers.getInstance().sendTrackData(track)
    }

    @JvmStatic
    fun trackTalentClick(uid: Int, position: Int, talentId: Int) {
        val track = TrackLiveInteractCardClick()
        track.tid = uid.toString()
        track.pos = position.toString()
        track.tag_id = talentId.toString()
        Trackers.getInstance().sendTrackData(track)
    }

    @JvmStatic
    fun trackConfirmDialogShow(uid: Int, position: Int, talentId: Int) {
        val track = TrackLiveInteractConfirmShow()
        track.tid = uid.toString()
        track.pos = position.toString()
        track.tag_id = talentId.toString()
        Trackers.getInstance().sendTrackData(track)
    }

    @JvmStatic
    fun trackConfirmDialogClick(uid: Int, position: Int, talentId: Int, clickType: String) {
        val track = TrackLiveInteractConfirmClick()
        track.tid = uid.toString()
        track.pos = position.toString()
        track.tag_id = talentId.toString()
        track.click_type = clickType
        Trackers.getInstance().sendTrackData(track)
    }
}
