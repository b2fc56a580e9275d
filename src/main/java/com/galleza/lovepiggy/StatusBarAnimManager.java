/*
 * Eagerly created singleton holding a status bar view and two animators. release cancels whichever
 * animator is running and drops all three references, so it can be called repeatedly.
 */
package com.galleza.lovepiggy;

import android.animation.ObjectAnimator;

import com.quavatro.cyvozo.base.ui.statusbar.StatusBarView;

public class StatusBarAnimManager {

    private StatusBarView statusBarView;
    private ObjectAnimator animator;
    private ObjectAnimator cancelAnimator;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static StatusBarAnimManager INSTANCE = new StatusBarAnimManager();

    private StatusBarAnimManager() {
    }

    public static StatusBarAnimManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (cancelAnimator != null && cancelAnimator.isRunning()) {
            cancelAnimator.cancel();
        }
        cancelAnimator = null;
        animator = null;
        statusBarView = null;
    }
}
