/*
 * Adds the creator seat to the accompany view and requires seat type 0. When the seat has no link
 * info, it shows the creator seat if the live model has a creator, and otherwise shows the generic
 * empty seat.
 */
package com.quavatro.cyvozo.business.audio.seat.accompany

import android.content.Context
import android.util.AttributeSet
import com.quavatro.cyvozo.common.plugin.model.LiveModel

class AudioSeatAccompanyCreatorView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : AudioSeatAccompanyView(context, attr, defStyle) {

    init {
        // This check runs after the parent constructor, so it tests the seat type set during base
        // setup and throws at inflation if that type is not 0.
        if (currentSeatType != 0)
            throw IllegalArgumentException("creator dis_slt MUST BE 0!")
    }

    override fun setLiveModel(model: LiveModel?) {
        super.setLiveModel(model)
        // A seat with no link info is redrawn right after the model changes, so it reflects
        // whether the live model has a creator.
        if (currentLinkInfo == null) showEmptySeat()
    }

    override fun showEmptySeat() {
        if (currentLiveModel?.creator == null) {
            super.showEmptySeat()
        } else {
            showCreatorSeat()
        }
    }
}
