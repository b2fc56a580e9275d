/*
 * Gives AudioSeatBaseView the classic seat layout and is open, so AudioSeatCreatorView can reuse
 * that layout and override seat behaviour.
 */
package com.quavatro.cyvozo.business.audio.seat.classic

import android.content.Context
import android.util.AttributeSet

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseView

open class AudioSeatClassicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    AudioSeatBaseView(context, attrs, defStyleAttr) {

    override val layoutId: Int
        get() = R.layout.layout_audio_seat_classic

}
