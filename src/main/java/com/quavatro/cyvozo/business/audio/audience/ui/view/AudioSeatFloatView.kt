/*
 * Computes where a 156dp by 40dp bubble should sit beside a seat Rect, and sets a matching
 * background and padding. layoutFloatView places it above the seat, choosing a centred,
 * right-shifted or left-shifted variant from the space on each side. layoutFloatViewForHost places
 * it below the seat at a fixed offset. Neither method moves the view; each returns the Rect the
 * caller should apply.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.lovepiggy.DisplayUnits
import com.galleza.lovepiggy.DpConverter
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.logger.IKLog

/**
 * 语音房麦位浮层
 */
class AudioSeatFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val floatWidth = DpConverter.dpToPx(156)
    private val floatHeight = DpConverter.dpToPx(40)
    private val edgeOffsetSmall = DpConverter.dpToPx(40)
    private val edgeOffsetLarge = DpConverter.dpToPx(116)
    private val horizontalMargin = DpConverter.dpToPx(20)
    private var screenWidth = DisplayUnits.getDisplayWidth(context)
    /**
     * Fixed at construction as the screen width minus 20dp on each side; startWidth and endWidth
     * split this span.
     */
    private var availableWidth = DisplayUnits.getScreenWidth(context) - (horizontalMargin * 2)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_seat_float, this)
    }

    fun layoutFloatView(rect: Rect): Rect {
        // Padding goes on the side facing the seat: bottom here, where the bubble sits above, and
        // top in the host variant below it.
        this.setPadding(0, 0, 0, DpConverter.dpToPx(6))
        var left: Int
        var right: Int
        val bottom = rect.top
        val top = bottom - floatHeight

        val startWidth = rect.centerX() - horizontalMargin
        val endWidth = availableWidth - startWidth
        val centerWidth = floatWidth / 2
        // Every branch spans 156dp (78+78 or 116+40). On a 360dp screen availableWidth is 320dp: a
        // seat centred at 60dp gives startWidth 40 and endWidth 280, so the left variant spans
        // 20dp to 176dp. A seat centred at 320dp gives endWidth 20, so the right variant spans
        // 204dp to 360dp.
        if (endWidth > centerWidth && startWidth > centerWidth) {
            left = rect.centerX() - centerWidth
            right = rect.centerX() + centerWidth
            setBackgroundResource(R.drawable.bg_audio_seat_float_center)
        } else if (endWidth < edgeOffsetLarge) {
            left = rect.centerX() - edgeOffsetLarge
            right = rect.centerX() + edgeOffsetSmall
            setBackgroundResource(R.drawable.bg_audio_seat_float_right)
        } else {
            left = rect.centerX() - edgeOffsetSmall
            right = rect.centerX() + edgeOffsetLarge
            setBackgroundResource(R.drawable.bg_audio_seat_float_left)
        }

        IKLog.d("AudioSeatFloatView layoutFloatView left: $left , top: $top , right: $right , bottom: $bottom")
        return Rect(left, top, right, bottom)
    }

    fun layoutFloatViewForHost(rect: Rect): Rect {
        this.setPadding(0, DpConverter.dpToPx(6), 0, 0)
        setBackgroundResource(R.drawable.bg_audio_seat_float_bottom_left)

        val top = rect.bottom + DpConverter.dpToPx(5)
        // The host bubble starts 30dp left of the seat centre with no edge check, 5dp below the
        // seat.
        val left = rect.centerX() - DpConverter.dpToPx(30)
        val right = left + floatWidth
        val bottom = top + floatHeight

        IKLog.d("AudioSeatFloatView layoutFloatViewForHost left: $left , top: $top , right: $right , bottom: $bottom")
        return Rect(left, top, right, bottom)
    }
}
