/*
 * A seat view for the room creator that, when no link info is set, shows the room owner from the
 * live model instead of an empty seat, and lets the container hide its love value group.
 */
package com.quavatro.cyvozo.business.audio.seat.classic

import android.content.Context
import android.util.AttributeSet

import com.quavatro.cyvozo.common.plugin.model.LiveModel
import kotlinx.android.synthetic.main.layout_audio_seat_classic.view.*

class AudioSeatCreatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    AudioSeatClassicView(context, attrs, defStyleAttr) {

    init {
        // Construction throws IllegalArgumentException unless currentSeatType is 0 when this runs.
        require(currentSeatType == 0){"creator dis_slt MUST BE 0!"}
    }

    override fun setLiveModel(liveModel: LiveModel?) {
        super.setLiveModel(liveModel)
        if(currentLinkInfo == null){
            showEmptySeat()
        }
    }

    // the creator seat shows the room owner while the live model has one
    override fun showEmptySeat() {
        val m = currentLiveModel
        // Falls back to the plain empty seat when there is no model or no creator.
        if (m == null || m.creator == null) {
            super.showEmptySeat()
            return
        } else {
            showCreatorSeat()
        }
    }

    fun setLoveValueVisibility(visibility: Int) {
        loveValueGroup?.visibility = visibility
    }
}
