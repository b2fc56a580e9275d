/*
 * Drives a pulsing alpha effect on an image: a fade-in, repeated breaths from full alpha down to
 * 0.3 and back, then a fade-out. The view listens to its own three lazily built animators and, in
 * onAnimationEnd, picks the next step through the handler based on isExecute. Each hold() keeps
 * isExecute true for five seconds, while release() and reset() end the cycle.
 */
package com.quavatro.cyvozo.business.audio.seat.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView

class HeadBreathLightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle), Animator.AnimatorListener {

    private var breathAnimator: ObjectAnimator? = null
    private var fadeOutAnimator: ObjectAnimator? = null
    
    /**
     * Stops hold() from starting a second fade-in while a cycle is under way; it is cleared only
     * when a fade-out ends with isExecute false, or on cancel.
     */
    private var animationRunning = false

    private val startFadeIn = Runnable {
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(this@HeadBreathLightView, "alpha", 0f, 1f)
                    .apply {
                        addListener(this@HeadBreathLightView)
                        duration = 500
                    }
        }
        fadeInAnimator?.start()
    }

    /**
     * While true, each finished fade-in or breath is followed by another breath instead of a
     * fade-out.
     */
    var isExecute: Boolean = false
    private var currentAnimator: Animator? = null

    private val startBreathing = Runnable {
        if (breathAnimator == null) {
            breathAnimator = ObjectAnimator.ofFloat(this@HeadBreathLightView, "alpha", 1f, 0.3f, 1f)
                    .apply {
                        addListener(this@HeadBreathLightView)
                        interpolator = DecelerateInterpolator()
                        duration = 500
                    }
        }
        breathAnimator?.start()
    }
    private var fadeInAnimator: ObjectAnimator? = null
    private val startFadeOut = Runnable {
        if (fadeOutAnimator==null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(this@HeadBreathLightView, "alpha", 1f, 0f)
                    .apply {
                        addListener(this@HeadBreathLightView)
                        duration = 500
                    }
        }
        fadeOutAnimator?.start()
    }

    init {
        alpha = 0f
    }

    private val handler = Handler()

    // Fades in if idle and keeps the light breathing for the next 5 seconds
    fun hold() {
        if (!animationRunning) {
            animationRunning = true
            handler.post(startFadeIn)
        }
        isExecute = true
        // Each call pushes the deadline back, so calling hold() at 0 s and again at 3 s keeps the
        // light breathing until 8 s.
        handler.removeCallbacks(releaseHeld)
        handler.postDelayed(releaseHeld, 5000L)
    }

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        if (animation == fadeInAnimator || animation == breathAnimator) {
            handler.post(if (isExecute) startBreathing else startFadeOut)
        } else if (animation == fadeOutAnimator) {
            // A hold() that arrived during the fade-out starts the cycle over with a fade-in,
            // since alpha is now 0.
            if (isExecute) handler.post(startFadeIn) else animationRunning = false
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        
        animationRunning = false
    }

    override fun onAnimationStart(animation: Animator) {
        
        animationRunning = true
        currentAnimator = animation
    }

    private val releaseHeld = Runnable { isExecute = false }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removed first, so an animator built while detached does not get this listener twice.
        listOf(fadeInAnimator, breathAnimator, fadeOutAnimator).forEach {
            it?.removeListener(this)
            it?.addListener(this)
        }
        // Listeners were stripped on detach, so the running flag is rebuilt from whichever
        // animator started last.
        animationRunning = currentAnimator?.isRunning == true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fadeInAnimator?.removeAllListeners()
        breathAnimator?.removeAllListeners()
        fadeOutAnimator?.removeAllListeners()
        // Drops pending steps and the release deadline; a running animator keeps going but no
        // longer chains a next step.
        handler.removeCallbacksAndMessages(null)
    }

    fun release() {
        isExecute = false
        handler.removeCallbacks(releaseHeld)
    }

    fun reset() {
        isExecute = false
        // Cancelling also ends the animator; with isExecute already false, its end callback posts
        // startFadeOut, which the next line then removes.
        currentAnimator?.cancel()
        handler.removeCallbacks(startFadeOut)
        alpha = 0f
    }
}
