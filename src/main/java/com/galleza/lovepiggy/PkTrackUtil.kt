package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkConfigShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkConfigSubmit
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkForceEndClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkForceEndShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkItemClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkOvertimeDrugShow
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Reports taps on the PK panel of a room, and the PK config and overtime dialogs.
 */
object PkTrackUtil {

    /**
     * A tap on a side's score bar, which opens that side's ranking; type "0" is blue, "1" red.
     */
    @JvmStatic
    fun trackRankClick(liveId: String?, type: String) {
        Trackers.getInstance().sendTrackData(TrackPkItemClick().apply {
            this.live_id = liveId ?: ""
            this.type = type
        })
    }

    /** The ask-to-force-end prompt was shown to the host dkey. */
    @JvmStatic
    fun trackForceEndShow(dkey: Int) {
        Trackers.getInstance().sendTrackData(TrackPkForceEndShow().apply {
            this.dkey = dkey.toString()
        })
    }

    /** The host's answer to the force-end prompt: "1" ends the PK, "0" cancels. */
    @JvmStatic
    fun trackForceEndChoice(dkey: Int, choice: String) {
        Trackers.getInstance().sendTrackData(TrackPkForceEndClick().apply {
            this.dkey = dkey.toString()
            this.choice = choice
        })
    }

    /** The PK config dialog was shown; mode is the host's last PK mode ("1", "2" or "3"). */
    @JvmStatic
    fun trackConfigShow(dkey: Int, mode: String) {
        Trackers.getInstance().sendTrackData(TrackPkConfigShow().apply {
            this.dkey = dkey.toString()
            this.mode = mode
        })
    }

    /** The PK config was submitted with the chosen duration (seconds) and punishment. */
    @JvmStatic
    fun trackConfigSubmit(dkey: Int, mode: String, duration: String, punishment: String) {
        Trackers.getInstance().sendTrackData(TrackPkConfigSubmit().apply {
            this.dkey = dkey.toString()
            this.mode = mode
            this.duration = duration
            this.punishment = punishment
        })
    }

    /** The overtime-drug (add PK time) dialog was shown in the room liveId. */
    @JvmStatic
    fun trackOvertimeDrugShow(liveId: String?) {
        Trackers.getInstance().sendTrackData(TrackPkOvertimeDrugShow().apply {
            this.live_id = liveId ?: ""
        })
    }
}
