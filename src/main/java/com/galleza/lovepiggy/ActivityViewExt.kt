package com.galleza.lovepiggy

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import androidx.annotation.DrawableRes
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Status bar icons of the activity: dark ones when dark is true, light ones otherwise.
 */
fun Activity.configureActivity(dark: Boolean) {
    StatusBarStyler.setDarkStatusBarIcons(this, dark)
}

/**
 * Height of the status bar in pixels.
 */
val Context.statusBarHeight: Int
    get() = ScreenUtils.getStatusBarHeight(this)

/**
 * Plays the animated drawable res (e.g. a webp loading animation) in the view when play is true;
 * stops the running animation when it is false.
 */
fun SimpleDraweeView.anim(@DrawableRes res: Int, play: Boolean) {
    if (play) {
        FrescoHelper.loadResourceWithAutoPlay(this, res, true)
    } else {
        (controller?.animatable as Animatable?)?.stop()
    }
}

/**
 * Hides the soft keyboard shown for this activity's window.
 */
fun Activity.hideKeyboard() {
    KeyboardUtils.hideKeyboard(this, window.decorView.windowToken)
}
