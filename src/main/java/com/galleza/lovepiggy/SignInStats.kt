package com.galleza.lovepiggy

import com.quavatro.cyvozo.mechanism.track.codegen.TrackSignInAwardClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSignInPageShow
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Tracking of the sign-in pop: shown, and its reward button clicked.
 */
object SignInStats {

    fun reportShow() {
        Trackers.getInstance().sendTrackData(TrackSignInPageShow())
    }

    fun reportSubmitClick() {
        Trackers.getInstance().sendTrackData(TrackSignInAwardClick())
    }
}
