/*
 * initViews turns the view into a centred horizontal row with its own background, a click listener
 * and a reference to the count text. setCount writes the count into that text. show and hide fade
 * the whole view's alpha over 300 ms with an accelerating curve. A click posts a setIconTintMode
 * event, and the same event type has an empty main-thread handler here.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.setIconTintMode;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

/**
 * Tip bar showing how many new public messages arrived. A click posts a new setIconTintMode
 * through EventBusWrapper.getDefault().
 */
public class PublicMessageTipView extends CustomBaseViewLinear implements View.OnClickListener {

    private TextView tipText;

    public PublicMessageTipView(Context context) {
        super(context);
    }

    public PublicMessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_public_message_tip;
    }

    @Override
    public void initViews() {
        setOnClickListener(this);
        setOrientation( LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.room_public_message_tip_bg);
        tipText = (TextView) findViewById(R.id.tv_num);
    }

    /**
     * Counts up to 999 are shown exactly, and anything larger is shown as "999+". Nothing happens
     * if called before initViews has found tipText.
     */
    public void setCount(int count){
        if (tipText!=null) {
            if (count<= 999) {
                tipText.setText(count+"条新消息");
            } else {
                tipText.setText("999+条新消息");

            }
        }
    }


    @Override
    public void onClick(View v) {
        EventBusWrapper.getDefault().post(new setIconTintMode());
    }


    public void onEventMainThread(setIconTintMode event) {

    }

    /**
     * Visibility is set at animation start, so a hidden view fades in from 0 instead of appearing
     * at once.
     */
    public void show() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", new float[]{0, 1});
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(alpha);
        animatorSet.start();
    }

    /**
     * The view is made visible at start so the fade-out can be seen, and it is set to GONE only at
     * the end, after which it no longer takes space or clicks. A cancelled fade leaves it visible.
     */
    public void hide() {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", new float[]{1, 0});
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(alpha);
        animatorSet.start();

    }
}
