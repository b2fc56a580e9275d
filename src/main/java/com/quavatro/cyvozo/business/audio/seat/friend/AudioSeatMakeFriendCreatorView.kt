/*
 * Fills the creator's seat in a make-friend audio room with the live model's creator instead of a
 * plain empty seat. A null link info in showLinkInfo, or a new model while no link is current,
 * leads to showEmptySeat, which uses the base empty seat only when no model or creator is known.
 */
package com.quavatro.cyvozo.business.audio.seat.friend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.Group
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.view.AudioUserHeadView
import com.quavatro.cyvozo.common.plugin.model.LiveModel

/**
 * 桌主位
 */
class AudioSeatMakeFriendCreatorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AudioSeatMakeFriendView(context, attrs, defStyleAttr) {

    /**
     * Construction throws IllegalArgumentException unless the base class reports seat number 0 for
     * this view.
     */
    init {
        if (currentSeatType != 0) {
            throw IllegalArgumentException("creator dis_slt MUST BE 0!")
        }
    }

    override fun showLinkInfo(info: AudioLinkInfo?) {
        super.showLinkInfo(info)
        if (info == null) {
            showEmptySeat()
        }
    }

    override fun setLiveModel(model: LiveModel?) {
        super.setLiveModel(model)
        // A model that arrives after a null link info must redraw the empty seat, because only now
        // can the creator be shown.
        if (currentLinkInfo == null) {
            showEmptySeat()
        }
    }

    override fun showEmptySeat() {
        if (currentLiveModel == null || currentLiveModel?.creator == null) {
            super.showEmptySeat()
        } else {
            setDefaultImpl()
        }
    }

    private fun setDefaultImpl() {
        currentLiveModel?.let {
            it.creator?.let { creator ->
                findViewById<Group>(R.id.loveValueGroup)?.let { loveValueGroup ->
                    loveValueGroup.visibility = View.VISIBLE
                }
                // Shows the creator as a muted, disabled seat with the love value group visible
                // and a love label of 0.
                findViewById<AudioUserHeadView>(R.id.seatHeadView).let {
                    it.setUserModel(creator)
                    it.setMuteState(true)
                    it.setSeatEnable(false)
                    it.setMicLeave(0)
                }
                setLoveLabel(0)
            }
        }
    }
}
