/*
 * RecyclerView that multiplies each fling's X and Y velocities by per-axis factors before passing
 * them on to the normal fling handling.
 */
package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 调整fling惯性滑动的速度
 */
public class FlingSpeedRecycleView extends RecyclerView {
    private double flingSpeedX = 1f;
    private double flingSpeedY = 1f;

    public FlingSpeedRecycleView(Context context) {
        super(context);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 放大或缩小X轴fling惯性滑动的速度，默认为1，不放大不缩小
     *
     * @param speed
     */
    public void setFlingSpeedX(double speed) {
        flingSpeedX = speed;
    }

    /**
     * 放大或缩小Y轴fling惯性滑动的速度，默认为1，不放大不缩小
     *
     * @param speed
     */
    public void setFlingSpeedY(double speed) {
        flingSpeedY = speed;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each velocity is scaled and then truncated to int, so with a Y factor of 0.5 a velocity
        // of 2001 becomes 1000. The result is whatever the base fling reports.
        return super.fling((int) (velocityX * flingSpeedX), (int) (velocityY * flingSpeedY));
    }
}
