/*
 * Draws a vertical slider whose fill grows up from the bottom, and turns vertical drags into a
 * progress value from 0 to max. Touch events feed onProgressChanged, which converts the finger's y
 * into progress, notifies the change listener and redraws; lifting the finger reports the final
 * value to the stop listener. The setters clamp progress and only schedule a redraw. onDraw and
 * isThumbHit place the thumb from the same progress ratio, so a disabled bar can tell whether a
 * tap landed on the thumb.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galleza.lovepiggy.MainThreadToast;
import com.quavatro.cyvozo.R;

public class VerticalSeekBar extends View {

    /**
     * 最大进度
     */
    private int max = 100;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * Position of the previous touch event, used to decide whether a move is mostly vertical.
     */
    private float touchX;
    private float touchY;
    /**
     * Last value seen or reported, so onProgressChanged fires the listener only when the value
     * really changes.
     */
    private int lastProgress;


    /**
     * 总长度的图片
     */
    private Drawable trackDrawable;

    /**
     * 进度的图片
     */
    private Drawable progressDrawable;

    /**
     * 滑块的图片
     */
    private Drawable thumbDrawable;


    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);


        // The thumb's intrinsic size sets both its drawn size and its hit area.
        thumbDrawable = getResources().getDrawable(R.drawable.pops_effects_control);
        progressDrawable = new ColorDrawable(getResources().getColor(R.color.inke_color_1));
        trackDrawable = new ColorDrawable(getResources().getColor(com.quavatro.cyvozo.common.R.color.inke_color_62));

    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        synchronized (this) {
            // Clamped into 0..max and stored as lastProgress without calling either listener;
            // postInvalidate lets this run off the UI thread.
            this.progress = progress;
            this.progress = Math.max(0, this.progress);
            this.progress = Math.min(max, this.progress);
            lastProgress = this.progress;
            postInvalidate();
        }
    }

    /**
     * 设置普通进度条进度最大值
     *
     * @param max
     */
    public void setMax(int max) {
        synchronized (this) {
            this.max = max;
            // Progress is re-clamped so it never exceeds the new max.
            progress = Math.max(0, progress);
            progress = Math.min(this.max, progress);
            lastProgress = progress;
            postInvalidate();
        }
    }

    boolean dragging = false;

    private boolean enabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // A disabled bar ignores the gesture but still answers a tap on the thumb with a hint
        // toast.
        if (!enabled) {

            if (isThumbHit(x, y))
                MainThreadToast.showText(getContext().getString(R.string.eq_open_tip));

            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    lastProgress = progress;
                    if (stopListener != null) {
                        stopListener.onProgressStop(this, progress);
                    }
                    invalidate();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Progress moves only when the vertical step since the previous event beats
                    // the horizontal one; otherwise the early return keeps the old touch point as
                    // the reference.
                    if (Math.abs(y - touchY) > Math.abs(x - touchX)) {
                        onProgressChanged(y);
                    } else {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }

        touchX = x;
        touchY = y;
        return true;
    }

    private void onProgressChanged(float y) {
        // Top of the view is max, bottom is 0. With max 100 and height 200, y = 50 gives 100 - 25
        // = 75; a finger above or below the view is clamped to max or 0.
        int change = (int) (max * 1.0F - y * max / getHeight());
        progress = Math.max(0, change);
        progress = Math.min(max, progress);
        if (lastProgress != progress) {

            lastProgress = progress;

            if (progressChangeListener != null) {
                progressChangeListener.onProgressChanged(this, progress);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        /**
         * 首先画底部滚动条
         */
        Drawable tempForeground;
        tempForeground = trackDrawable;
        int trackWidth = getResources().getDimensionPixelSize(com.quavatro.cyvozo.common.R.dimen.dimens_dip_3);  // 滑竿宽度
        int left = (w - trackWidth) / 2;
        int right = left + trackWidth;
        /**
         * 滑块的宽高
         */
        int thumbWidth = thumbDrawable.getIntrinsicWidth();
        int thumbHeight = thumbDrawable.getIntrinsicHeight();

        int slideTop = (w - thumbWidth) / 2;

        /**
         * 求出滑块的top这里换成float有利于计算比例求top,用比例可以很平滑的滑动
         */
        float temp = (h - thumbHeight) - 0;
        // Share of the height above the fill; with progress 25 of 100 this is 0.75.
        float percent = 1.0F * (max - progress) / max;
        // The thumb travels only h - thumbHeight so it stays inside the view: h 200 and thumb 40
        // give top 120 at 0.75.
        int thumbTop = (int) (temp * percent + 0);

        Drawable progressDrawable = this.progressDrawable;

        // The fill runs from here to the bottom, so with h 200 at 0.75 it covers 150 to 200.
        int cProgress = (int) (h * percent);

        tempForeground.setBounds(left, 0, right, h);
        tempForeground.draw(canvas);

        progressDrawable.setBounds(left, cProgress, right, h);
        progressDrawable.draw(canvas);

        thumbDrawable.setBounds(slideTop, thumbTop, slideTop + thumbWidth, thumbTop + thumbHeight);

        thumbDrawable.draw(canvas);
    }


    boolean isThumbHit(float x, float y) {
        int thumbWidth = thumbDrawable.getIntrinsicWidth();
        int thumbHeight = thumbDrawable.getIntrinsicHeight();
        int thumbLeft = (getMeasuredWidth() - thumbWidth) / 2;
        // 与 onDraw 一致：进度越大滑块越靠上
        int thumbTop = (int) (1.0f * (max - progress) / max * (getMeasuredHeight() - thumbHeight));

        // Strict comparisons leave the thumb's exact edges out of the hit area.
        return x > thumbLeft && x < thumbLeft + thumbWidth && y > thumbTop && y < thumbTop + thumbHeight;
    }


    public interface OnProgressChangeListener {

        public void onProgressChanged(VerticalSeekBar seekBar, int progress);
    }

    public interface OnProgressStopListener {

        public void onProgressStop(VerticalSeekBar seekBar, int progress);
    }

    private OnProgressChangeListener progressChangeListener;

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }

    private OnProgressStopListener stopListener;

    public void setOnProgressStopListener(OnProgressStopListener listener) {
        this.stopListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stores only the flag that onTouchEvent checks.
        this.enabled = enabled;
    }
}
