/*
 * Sends tracking events for PK battle, extra-time and closing pages. Every method creates a fresh
 * track object, copies its arguments onto the matching properties inside apply and passes the
 * filled object to the Trackers instance; nothing is returned or stored. JvmStatic lets Java
 * callers invoke each method on the class without the object instance.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackExtraTimePageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGroupBattleDefineClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGroupBattlePageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkItemClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPositiveClosingPageClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPositiveClosingPageShow
import com.quavatro.cyvozo.tracker.Trackers

/**
 * 埋点相关工具类
 *
 */
object TrackingHelper {
    @JvmStatic
    fun battlePageShow(live_id: String, mode: String) {
        Trackers.getInstance().sendTrackData(TrackGroupBattlePageShow().apply {
            // The this qualifier is needed because the parameter shadows the property of the same
            // name; an unqualified assignment would target the read-only parameter and not
            // compile.
            this.live_id = live_id
            this.mode = mode
        })
    }

    @JvmStatic
    fun battleDefineClick(live_id: String, mode: String, duration: String, type: String) {
        Trackers.getInstance().sendTrackData(TrackGroupBattleDefineClick().apply {
            this.live_id = live_id
            this.mode = mode
            this.duration = duration
            this.type = type
        })
    }

    @JvmStatic
    fun extraTimePageShow(live_id: String) {
        Trackers.getInstance().sendTrackData(TrackExtraTimePageShow().apply {
            this.live_id = live_id
        })
    }

    @JvmStatic
    fun pkItemClick(live_id: String, type: String) {
        Trackers.getInstance().sendTrackData(TrackPkItemClick().apply {
            this.live_id = live_id
            this.type = type
        })
    }

    @JvmStatic
    fun closingPageShow(live_id: String) {
        Trackers.getInstance()
            .sendTrackData(TrackPositiveClosingPageShow().apply { this.live_id = live_id })
    }

    @JvmStatic
    fun closingPageClick(live_id: String, type: String) {
        Trackers.getInstance().sendTrackData(TrackPositiveClosingPageClick().apply {
            this.live_id = live_id
            this.type = type
        })
    }
}
