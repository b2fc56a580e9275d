/*
 * Supplies the accompany seat layout to the base seat view. It is open so that the creator seat
 * can extend it.
 */
package com.quavatro.cyvozo.business.audio.seat.accompany

import android.content.Context
import android.util.AttributeSet
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseView

open class AudioSeatAccompanyView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : AudioSeatBaseView(context, attr, defStyle) {

    override val layoutId = R.layout.layout_audio_seat_accompany

}
