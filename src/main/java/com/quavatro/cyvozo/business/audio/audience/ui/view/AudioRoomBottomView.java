/*
 * Bottom bar that hides and shows itself by sliding vertically by its own height. slideDown moves
 * it from its place to one height below, while slideUp and slideUpImmediately move it back, over
 * 200 ms or at once.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomBaseBottomView;

/**
 * 底部栏
 */
public class AudioRoomBottomView extends AudioRoomBaseBottomView {

    public AudioRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void slideDown() {
        // The height is read when the call is made, so on a view not yet laid out it is 0 and the
        // bar does not move.
        Animation translateAnimation = new TranslateAnimation(0f, 0f, 0f, this.getHeight());
        translateAnimation.setDuration(200);
        // Fill-after keeps the end position once the animation stops; without it the bar would
        // snap back to its laid-out place.
        translateAnimation.setFillAfter(true);
        this.startAnimation(translateAnimation);
    }

    @Override
    public void slideUp() {
        Animation translateAnimation = new TranslateAnimation(0f, 0f, this.getHeight(), 0f);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        this.startAnimation(translateAnimation);
    }

    @Override
    public void slideUpImmediately() {
        Animation translateAnimation = new TranslateAnimation(0f, 0f, this.getHeight(), 0f);
        // A zero duration jumps straight to the shown position with no visible motion.
        translateAnimation.setDuration(0);
        translateAnimation.setFillAfter(true);
        this.startAnimation(translateAnimation);
    }
}
