package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkItemClick
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Reports taps on the PK panel of a room.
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
}
