package com.galleza.lovepiggy

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Shows the frame animation resId; it runs only when play is true, otherwise its first frame stays.
 */
fun ImageView.playAnimation(@DrawableRes resId: Int, play: Boolean) {
    setImageResource(resId)
    val animation = drawable as? AnimationDrawable ?: return
    if (play) {
        animation.start()
    } else {
        animation.stop()
        animation.selectDrawable(0)
    }
}
