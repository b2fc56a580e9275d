package com.galleza.lovepiggy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Circular reveal over an activity: from the centre of a view, an overlay (a drawable, a picture or
 * the set-up colour) grows until it covers the activity's content; then the given action runs and
 * the overlay fades away. setup gives the default reveal and fade times and the overlay colour;
 * setAnimatorConfigs tunes the reveal and fade animators (the last two tune the closing reveal and
 * fade, which an activity reveal does not play; null leaves an animator as it is).
 */
public final class RevealAnim {

    public interface AnimatorConfig {
        void config(Animator animator);
    }

    private static long revealDuration = 300L;
    private static long fadeDuration = 300L;
    private static int colorRes;
    private static AnimatorConfig revealConfig;
    private static AnimatorConfig fadeConfig;

    private RevealAnim() {
    }

    public static void setup(long revealDuration, long fadeDuration, int colorRes) {
        RevealAnim.revealDuration = revealDuration;
        RevealAnim.fadeDuration = fadeDuration;
        RevealAnim.colorRes = colorRes;
    }

    public static void setAnimatorConfigs(AnimatorConfig reveal, AnimatorConfig fade,
                                          AnimatorConfig closeReveal, AnimatorConfig closeFade) {
        revealConfig = reveal;
        fadeConfig = fade;
    }

    public static ActivityBuilder revealActivity(Activity activity, View from) {
        return new ActivityBuilder(activity, from);
    }

    public static final class ActivityBuilder {
        private final Activity activity;
        private final View from;
        private long duration = revealDuration;
        private Drawable drawable;
        private int imageRes;

        ActivityBuilder(Activity activity, View from) {
            this.activity = activity;
            this.from = from;
        }

        public ActivityBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ActivityBuilder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public ActivityBuilder imageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /** Plays the reveal, then runs onRevealed; without a content frame it runs at once. */
        public void go(Runnable onRevealed) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                onRevealed.run();
                return;
            }
            final ImageView overlay = new ImageView(activity);
            overlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (drawable != null) {
                overlay.setImageDrawable(drawable);
            } else if (imageRes != 0) {
                overlay.setImageResource(imageRes);
            } else if (colorRes != 0) {
                overlay.setBackgroundResource(colorRes);
            }
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int[] at = new int[2];
            from.getLocationInWindow(at);
            int[] base = new int[2];
            content.getLocationInWindow(base);
            int cx = at[0] - base[0] + from.getWidth() / 2;
            int cy = at[1] - base[1] + from.getHeight() / 2;
            int w = Math.max(cx, content.getWidth() - cx);
            int h = Math.max(cy, content.getHeight() - cy);
            Animator reveal = ViewAnimationUtils.createCircularReveal(overlay, cx, cy, 0,
                    (float) Math.sqrt(w * w + h * h) + 1);
            reveal.setDuration(duration);
            if (revealConfig != null) {
                revealConfig.config(reveal);
            }
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onRevealed.run();
                    fadeAway(overlay);
                }
            });
            reveal.start();
        }
    }

    private static void fadeAway(final View overlay) {
        Animator fade = ObjectAnimator.ofFloat(overlay, "alpha", 1, 0).setDuration(fadeDuration);
        if (fadeConfig != null) {
            fadeConfig.config(fade);
        }
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (overlay.getParent() instanceof ViewGroup) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
            }
        });
        fade.start();
    }
}
