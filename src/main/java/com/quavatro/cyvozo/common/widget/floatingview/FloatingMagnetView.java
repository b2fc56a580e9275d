/*
 * A draggable floating view that follows the finger and then glides to the nearer side edge.
 * onTouchEvent drives it: on down it records the view and finger positions, recomputes the screen
 * bounds and stops any glide; on move it shifts the view by the finger's offset, clamped
 * vertically; on up it glides to the left or right edge through MagnetAnimator and reports a click
 * if the touch was short. The bounds in maxX, maxY and minY are shared by dragging and snapping.
 */
package com.quavatro.cyvozo.common.widget.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.FloatingViewListener;
import com.galleza.lovepiggy.ScreenUtil;
import com.galleza.lovepiggy.StatusBarHelper;
import com.galleza.lovepiggy.DisplayUnits;

public class FloatingMagnetView extends FrameLayout {

    private float downX;

    private float downY;

    private float downRawX;

    private float downRawY;

    private long touchDownTime;

    protected MagnetAnimator magnetAnimator;

    protected int maxX;

    private int maxY;

    private int minY;


    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        magnetAnimator = new MagnetAnimator();
        // The status bar height is the top limit for dragging, so the view is not dragged under
        // it.
        minY = StatusBarHelper.getStatusBarHeight(getContext());
        setClickable(true);
        // getWidth() is still 0 here, so maxX is the full screen width until the first touch
        // recomputes it.
        initBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean captured = false;
        if (event == null) {
            return captured;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only down returns true, which claims the gesture so the later move and up events
                // come to this view.
                captured = true;

                recordTouch(event);
                initBounds();
                magnetAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                captured = false;

                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                captured = false;

                snapToEdge();
                // The click test uses elapsed time alone; distance moved is not checked, so a drag
                // finished within 150 ms also counts.
                if (isClickEvent()) {
                    onMagnetClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                captured = false;
                break;
        }
        return captured;
    }

    public boolean isClickEvent() {
        return System.currentTimeMillis() - touchDownTime < 150;
    }


    private void dragTo(MotionEvent event) {
        // Horizontal dragging is not clamped.
        setX(downX + event.getRawX() - downRawX);

        final float MOVE_DOWN_OFFSET = 15f;
        // Example: downY 300 with the finger moving from raw 800 to 900 gives y 400; with minY 60,
        // maxY 1920 and height 200 the allowed range is 60 to 1720, so y stays 400 and the view is
        // set at 385.
        float y = downY + event.getRawY() - downRawY;
        y = (y < minY) ? minY : y;
        y = (y > maxY - getHeight()) ? (maxY - getHeight()) : y;
        setY(y - MOVE_DOWN_OFFSET);
    }

    private void recordTouch(MotionEvent event) {
        downX = getX();
        downY = getY();

        downRawX = event.getRawX();
        downRawY = event.getRawY();

        touchDownTime = System.currentTimeMillis();
    }

    protected void initBounds() {

        maxX = DisplayUnits.getScreenWidth(getContext()) - getWidth();

        maxY = ScreenUtil.getScreenHeight(getContext());
    }

    public void onDragStart() {

    }

    public void onSnapChanged(boolean isSnapLeft) {

    }

    public void onDragEnd() {

    }

    public void snapToEdge() {

        final float SNAP_OFFSET = 15f;
        // Example: screen 1080 wide and view 200 wide give maxX 880 and half 440; at x 500 the
        // view glides to 865, at x 300 to 15, keeping its current y.
        float x = (isOnLeftHalf()) ? SNAP_OFFSET : (maxX - 15);
        magnetAnimator.moveTo(x, getY());
    }


    protected boolean isOnLeftHalf() {
        // Integer division; the test uses the view's left edge, not its centre.
        int half = maxX / 2;
        return getX() < half;
    }

    public void onMagnetClick() {

    }

    /** Bounds again (the screen may have turned), then back to the nearer edge. */
    public void refreshLayout() {
        initBounds();
        snapToEdge();
    }

    /** Taken off its container: a view that listens for its own life is told. */
    public void onRemoved() {
        if (this instanceof FloatingViewListener) {
            ((FloatingViewListener) this).onRemove();
        }
    }

    /** The app came to (true) or left (false) the foreground, while this view floats over it. */
    public void onForegroundChanged(boolean isForeground) {
        if (this instanceof FloatingViewListener) {
            ((FloatingViewListener) this).setFloating(isForeground);
        }
    }

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    protected class MagnetAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());

        private long startTime;

        private float targetX;

        private float targetY;

        void moveTo(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops quietly once the root view has no parent, leaving the view wherever it is.
            if (getRootView() == null || getRootView().getParent() == null) return;
            // Each step covers a share of the remaining gap equal to the elapsed part of 400 ms,
            // e.g. 25% at 100 ms; at 400 ms the share is 1, the view lands on the target and no
            // further step is posted.
            float progress = Math.min(1.0f, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                // Reposts at once rather than per frame, so it steps as often as the main looper
                // runs it.
                handler.post(this);
            }
        }

        private void stop() {
            // Drops pending steps, so a new touch halts a glide in progress.
            handler.removeCallbacks(this);
        }
    }
}
