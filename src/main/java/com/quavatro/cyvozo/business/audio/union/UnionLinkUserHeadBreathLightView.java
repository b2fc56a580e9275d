/*
 * An ImageView that fades itself in, pulses its alpha while kept active, and fades out once it is
 * no longer active. startBreathing posts a fade-in and marks the view active for five seconds.
 * onAnimationEnd then picks each next step: a pulse while active, a fade-out otherwise, and a
 * fresh fade-in if the view is reactivated during the fade-out. Every step is posted on one static
 * handler shared by all instances. The three animators are built lazily with this view as their
 * listener, and reset and onDetachedFromWindow stop the chain.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class UnionLinkUserHeadBreathLightView extends ImageView implements Animator.AnimatorListener {
    /**
     * Because the handler is shared, removeCallbacks with this instance's runnables removes only
     * this view's pending steps.
     */
    @SuppressLint("HandlerLeak")
    public static Handler uiHandler = new Handler();
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator pulseAnimator;
    /**
     * The last animator to start, recorded in onAnimationStart so that reset can cancel whichever
     * step is running.
     */
    private Animator currentAnimator;
    /**
     * True from the posting of a fade-in until a fade-out ends while inactive or an animator is
     * cancelled; startBreathing uses it to avoid starting a second loop.
     */
    private Boolean animating = false;
    private Boolean active = false;
    private Boolean isHost = false;
    private int index = -1;
    private Runnable resetActiveTask = new Runnable() {

        @Override
        public void run() {
            UnionLinkUserHeadBreathLightView.this.active = false;
        }
    };
    private Runnable fadeInTask = new Runnable() {

        @Override
        public void run() {
            // Each animator is created once and reused; registering this view as listener is what
            // chains one step to the next through onAnimationEnd.
            if (UnionLinkUserHeadBreathLightView.this.fadeInAnimator == null) {
                UnionLinkUserHeadBreathLightView.this.fadeInAnimator = ObjectAnimator.ofFloat(UnionLinkUserHeadBreathLightView.this.targetView, "alpha", 0.0f, 1.0f);
                UnionLinkUserHeadBreathLightView.this.fadeInAnimator.setDuration(500L);
                UnionLinkUserHeadBreathLightView.this.fadeInAnimator.addListener(UnionLinkUserHeadBreathLightView.this);
            }
            UnionLinkUserHeadBreathLightView.this.fadeInAnimator.start();
        }
    };
    private Runnable pulseTask = new Runnable() {

        @Override
        public void run() {
            if (UnionLinkUserHeadBreathLightView.this.pulseAnimator == null) {
                // The pulse dips to 0.3 and returns to full alpha, so either a further pulse or
                // the fade-out, which starts at 1, follows without a jump.
                UnionLinkUserHeadBreathLightView.this.pulseAnimator = ObjectAnimator.ofFloat(UnionLinkUserHeadBreathLightView.this.targetView, "alpha", 1.0f, 0.3f, 1.0f);
                UnionLinkUserHeadBreathLightView.this.pulseAnimator.setDuration(500L);
                UnionLinkUserHeadBreathLightView.this.pulseAnimator.setInterpolator(new DecelerateInterpolator());
                UnionLinkUserHeadBreathLightView.this.pulseAnimator.addListener(UnionLinkUserHeadBreathLightView.this);
            }
            UnionLinkUserHeadBreathLightView.this.pulseAnimator.start();
        }
    };
    private Runnable fadeOutTask = new Runnable() {

        @Override
        public void run() {
            if (UnionLinkUserHeadBreathLightView.this.fadeOutAnimator == null) {
                UnionLinkUserHeadBreathLightView.this.fadeOutAnimator = ObjectAnimator.ofFloat(UnionLinkUserHeadBreathLightView.this.targetView, "alpha", 1.0f, 0.0f);
                UnionLinkUserHeadBreathLightView.this.fadeOutAnimator.setDuration(500L);
                UnionLinkUserHeadBreathLightView.this.fadeOutAnimator.addListener(UnionLinkUserHeadBreathLightView.this);
            }
            UnionLinkUserHeadBreathLightView.this.fadeOutAnimator.start();
        }
    };
    private ImageView targetView = this;

    public UnionLinkUserHeadBreathLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view starts invisible, which matches the fade-in's starting alpha of 0.
        setAlpha(0.0f);
    }

    public UnionLinkUserHeadBreathLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0.0f);
    }

    public UnionLinkUserHeadBreathLightView(Context context) {
        super(context);
        setAlpha(0.0f);
    }

    public void startBreathing(int statusCode) {
        // While a loop is running or its fade-in is posted, no new fade-in is posted; setting
        // active below is enough for the running loop to keep pulsing at its next animation end.
        if (!this.animating.booleanValue()) {
            this.animating = true;
            uiHandler.post(this.fadeInTask);
        }
        this.active = true;
        // Stays active for 5 seconds unless refreshed by another call
        uiHandler.removeCallbacks(this.resetActiveTask);
        uiHandler.postDelayed(this.resetActiveTask, 5000);
    }

    public void setIsHost(boolean isHost2) {
        this.isHost = Boolean.valueOf(isHost2);
    }

    public void stopBreathing() {
        // No animator is cancelled here; the running step finishes, and onAnimationEnd then sees
        // the view inactive and fades it out.
        this.active = false;
        uiHandler.removeCallbacks(this.resetActiveTask);
    }

    public void reset() {
        this.active = false;
        // On a running animator, cancel reports cancel and then end, and that end would post a
        // fade-out; the removals that follow discard it, so the order matters.
        Animator animator = this.currentAnimator;
        if (animator != null) {
            animator.cancel();
        }
        uiHandler.removeCallbacks(this.pulseTask);
        uiHandler.removeCallbacks(this.fadeOutTask);
        setAlpha(0.0f);
    }

    public boolean isBreathing() {
        // Reports the active flag, not whether an animation is still playing.
        return this.active.booleanValue();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.currentAnimator = animation;
        this.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Trace: startBreathing at 0 ms, fade-in ends at 500 ms and a pulse follows every 500 ms;
        // at 5000 ms active clears, so the pulse in progress ends and a fade-out runs.
        if (animation != this.fadeOutAnimator) {
            if (!this.active.booleanValue()) {
                uiHandler.post(this.fadeOutTask);
                return;
            }
            uiHandler.post(this.pulseTask);
            return;
        }
        // Made active again while fading out: the loop starts over with a fade-in.
        if (this.active.booleanValue()) {
            uiHandler.post(this.fadeInTask);
            return;
        }
        // The loop is over; the next startBreathing posts a new fade-in.
        this.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Clearing the flag lets a later startBreathing start a new loop after reset.
        this.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObjectAnimator objectAnimator = this.fadeInAnimator;
        if (objectAnimator != null) {
            // Dropping the listeners stops a finishing animator from chaining into a detached
            // view; nulling the field makes the tasks build fresh animators later.
            objectAnimator.removeAllListeners();
            this.fadeInAnimator = null;
        }
        ObjectAnimator objectAnimator2 = this.pulseAnimator;
        if (objectAnimator2 != null) {
            objectAnimator2.removeAllListeners();
            this.pulseAnimator = null;
        }
        ObjectAnimator objectAnimator3 = this.fadeOutAnimator;
        if (objectAnimator3 != null) {
            objectAnimator3.removeAllListeners();
            this.fadeOutAnimator = null;
        }
        this.animating = false;
        Handler handler = uiHandler;
        if (handler != null) {
            // All four pending steps are removed, so none of them runs after detach.
            handler.removeCallbacks(this.fadeInTask);
            handler.removeCallbacks(this.pulseTask);
            handler.removeCallbacks(this.fadeOutTask);
            handler.removeCallbacks(this.resetActiveTask);
        }
    }
}
