/*
 * Shows a ten-second countdown by pulsing one image and swapping its digit drawable once a second.
 * After inflating its layout, the view builds a single ValueAnimator that takes the image's scale
 * from 0.9 up to 1.3 and back each second. The listener counts repeats to pick the next lower
 * digit, then hides the image and notifies mListener when the run finishes. startCountDown and
 * cancelCountDown only drive that animator, and detaching from the window cancels it and drops its
 * update listener.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavatro.cyvozo.R

class PkCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Repeats seen in the current run; onAnimationStart resets it, so a restarted countdown begins
     * again from ten.
     */
    var mRepeatCount = 0
    var mCountDownSecond = 10
    var scaleAnim: ValueAnimator? = null
    var mListener: OnCountDownListener? = null

    init {
        inflate(context, R.layout.layout_audio_pk_countdown, this)
        setupAnimator()
    }

    private fun setupAnimator() {
        scaleAnim = ValueAnimator.ofFloat(0.9f, 1.3f, 0.9f)
            .apply {
                duration = (1000).toLong()
                // Nine repeats plus the first pass give ten one-second cycles, matching the
                // default mCountDownSecond of 10.
                repeatCount = 9
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                        mRepeatCount++

                        val currentCount = mCountDownSecond - mRepeatCount
                        findViewById<ImageView>(R.id.imgCountDown)?.apply {
                            val imgRes = when (currentCount) {
                                1 -> R.drawable.icon_countdown_first
                                2 -> R.drawable.icon_countdown_second
                                3 -> R.drawable.icon_countdown_third
                                4 -> R.drawable.icon_countdown_fourth
                                5 -> R.drawable.icon_countdown_fifth
                                6 -> R.drawable.icon_countdown_sixth
                                7 -> R.drawable.icon_countdown_seven
                                8 -> R.drawable.icon_countdown_eight
                                9 -> R.drawable.icon_countdown_nine
                                else -> R.drawable.icon_countdown_first
                            }

                            setImageResource(imgRes)
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // This runs after the last cycle and also after cancel, because cancelling
                        // a running Animator also delivers onAnimationEnd.
                        findViewById<ImageView>(R.id.imgCountDown)?.visibility = GONE
                        mListener?.onCountDownEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        mRepeatCount = 0
                        findViewById<ImageView>(R.id.imgCountDown)?.apply {
                            visibility = View.VISIBLE
                            setImageResource(R.drawable.icon_countdown_ten)
                        }
                    }
                })
                addUpdateListener {
                    // animatedValue holds the current Float between 0.9 and 1.3, and it falls back
                    // to 0 if it is null; both axes get the same value so the image scales evenly.
                    val scale = it?.animatedValue as Float? ?: 0f
                    findViewById<ImageView>(R.id.imgCountDown)?.scaleX = scale
                    findViewById<ImageView>(R.id.imgCountDown)?.scaleY = scale
                }
            }
    }

    fun startCountDown() {
        scaleAnim?.start()
    }

    /**
     * Cancelling a running countdown goes through onAnimationEnd as well, so the image is hidden
     * and onCountDownEnd is still called.
     */
    fun cancelCountDown() {
        scaleAnim?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        releaseAnimator(scaleAnim)
    }

    private fun releaseAnimator(animator: ValueAnimator?) {
        animator?.run {
            cancel()
            removeAllUpdateListeners()
        }
    }

    interface OnCountDownListener {
        fun onCountDownEnd()
    }
}
