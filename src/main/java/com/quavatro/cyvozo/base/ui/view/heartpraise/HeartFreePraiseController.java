/*
 * Lays a full-size touch layer over the layout and turns its gestures into actions. A double tap
 * reports a praise to the registered listener and pops a heart in the center, while a single tap
 * goes to the click listener. Each heart is added to the layer and animated, then shrunk away and
 * removed. The canTrigger flag blocks a double tap from adding another heart until the current
 * heart's shrink animation has ended.
 */
package com.quavatro.cyvozo.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.setTabListener;

/**
 * 描述：双击出心
 */

public class HeartFreePraiseController extends RelativeLayout {

    private static final String TAG = HeartFreePraiseController.class.getSimpleName();

    private HeartFreePraiseView heartView;

    private RelativeLayout container;//动画的图层
    private setTabListener touchListener;
    private DoubleClickPraiseListener doubleClickPraiseListener;
    private OnClickListener clickListener;

    /**
     * False from a double tap that shows a heart until that heart's shrink animation ends, so
     * hearts do not stack.
     */
    private boolean canTrigger = true;


    public HeartFreePraiseController(Context context) {
        super(context, null);
        initViews();
    }

    public HeartFreePraiseController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeartFreePraiseController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnDoubleClickPraise(DoubleClickPraiseListener listener) {

        doubleClickPraiseListener = listener;
    }

    /**
     * Keeps the listener here instead of passing it to the superclass, so clicks reach it only
     * through the gesture callback with code 0.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    private void initViews() {

        container = new RelativeLayout(getContext());
        // Size -1 by -1 is MATCH_PARENT, so the layer covers the whole controller and receives its
        // touches.
        container.setLayoutParams( new LayoutParams( -1, -1 ) );
        addView( container );

        this.touchListener = new setTabListener();
        container.setOnTouchListener(touchListener);
        touchListener.cancelAll( new setTabListener.cancelAll() {
            @Override
            public void INotificationSideChannel(int gesture) {
                // 12: double click
                if (gesture == 12) {
                    Log.i(TAG,"onBeautyTouchLisener: DOUBLE_CLICK");
                    if (canTrigger) {
                        // With no praise listener set, a double tap shows nothing and canTrigger
                        // stays true. The heart is placed by layout rules, not at the touch
                        // position.
                        if (getDoubleClickPraiseListener() != null) {
                            getDoubleClickPraiseListener().onPraise(0, 0);
                            showHeart(0, 0);
                            canTrigger = false;
                        }
                    }
                // 0: single click
                } else if (gesture == 0) {
                    if (clickListener != null) {
                        clickListener.onClick(HeartFreePraiseController.this);
                    }
                }
            }
        } );
    }

    public void setHeartInvisible() {

        if (heartView != null) {
            heartView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private DoubleClickPraiseListener getDoubleClickPraiseListener() {
        return doubleClickPraiseListener;
    }


    /**
     * x and y are not used. Each call adds a new heart, and heartView then refers only to the
     * newest one, which is the one setHeartInvisible hides.
     */
    public void showHeart(float x, float y) {
        int defaultSize = 100;
        // The 100 is passed through DisplayUnits.dpToPx, and the result serves as both width and
        // height.
        defaultSize = DisplayUnits.dpToPx(getContext(), defaultSize);

        heartView = new HeartFreePraiseView(getContext(), defaultSize, defaultSize);
        RelativeLayout.LayoutParams heartParams = new RelativeLayout.LayoutParams(defaultSize, defaultSize);
        heartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        heartView.setLayoutParams(heartParams);
        heartView.measure(-1, -1);
        container.addView(heartView);
        heartView.startKnockPraiseAnim();

        animateHeartOut(heartView);

    }

    /**
     * Shrinks the view to zero scale over 300 ms after an 800 ms wait, then removes it from the
     * layer.
     */
    private void animateHeartOut(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f));
        animator.setStartDelay(800);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                canTrigger = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // canTrigger is reset only while the layer still holds a child. The removal is
                // posted to a Handler so that it runs after this end callback returns, not during
                // it.
                if (container.getChildCount() > 0) {
                    canTrigger = true;
                    new Handler().post(new Runnable() {
                               @Override
                               public void run() {
                                   view.clearAnimation();
                                   try {
                                       container.removeView(view);
                                   } catch (Exception e) {
                                       Log.d(TAG, e.getMessage());
                                   }
                               }
                           }
                    );
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * Receives the praise position. The controller passes 0, 0 on every call.
     */
    public interface DoubleClickPraiseListener {
        void onPraise(float xeff, float yeff);

    }
}
