/*
 * Holds callback contracts for tag and live-list loading and for cancelling exchange items, a
 * subclassable flag holder, and three helpers that each report one sign-in or mission-tab event.
 * The helpers share no state of their own; each one builds a new event object and passes it to the
 * tracker singleton.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSignInAwardClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSignInPageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcMissionTabClick
import com.quavatro.cyvozo.tracker.Trackers

object AnimatedStateListDrawableCompat {
    interface Callback {
        fun onTagsLoaded(tagList: ArrayList<HomeRecommendTagModel>)
        fun onLivesLoaded(livelist: ArrayList<LiveModel>, isEnd: Boolean)
        fun onReset()
    }

    interface AnimatableTransition {
        interface Canceller {
            fun onItemsUpdated(mTempCheckList: ArrayList<CancelExchangeItem>)
            fun onItemCancelled(cancelItem: CancelExchangeItem?)
            fun isAllCancelled(): Boolean
            fun showNoData()
        }

    }

    open class FrameInterpolator(@JvmField var enabled: Boolean){

    }

    @JvmStatic
    fun sendSignInPageShow() {
        Trackers.getInstance().sendTrackData(TrackSignInPageShow())
    }

    @JvmStatic
    fun sendSignInAwardClick() {
        Trackers.getInstance().sendTrackData(TrackSignInAwardClick())
    }

    @JvmStatic
    fun sendUcMissionTabClick() {
        Trackers.getInstance().sendTrackData(TrackUcMissionTabClick())
    }
}
