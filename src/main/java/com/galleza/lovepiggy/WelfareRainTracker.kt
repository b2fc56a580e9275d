package com.galleza.lovepiggy

import com.quavatro.cyvozo.tracker.Trackers

/**
 * Welfare rain events: a rain starting to fall, the user closing it, and the reward dialog shown.
 */
object WelfareRainTracker {

    @JvmStatic
    fun reportTask(id: Int) {
        Trackers.getInstance().sendTrackData(WelfareRainEvent(id.toString()), "welfare_rain_show", "show")
    }

    @JvmStatic
    fun reportCancel() {
        Trackers.getInstance().sendTrackData(WelfareRainEvent(""), "welfare_rain_close", "click")
    }

    @JvmStatic
    fun reportReceiveShow() {
        Trackers.getInstance().sendTrackData(WelfareRainEvent(""), "welfare_rain_receive_show", "show")
    }

    class WelfareRainEvent(@JvmField val rain_id: String)
}
