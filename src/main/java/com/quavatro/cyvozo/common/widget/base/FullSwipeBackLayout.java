/*
 * Lets a child of this frame be dragged right or down with a ViewDragHelper, reporting progress to
 * listeners and settling the child on release. Touch events reach dragHelper only while
 * swipeGestureEnable is true. DragCallback clamps positions to the child's own size and turns each
 * position into progress; on release it picks a target for each axis. After that, computeScroll
 * drives the settle animation frame by frame.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets its content be dragged from anywhere, right or down. Listeners get the progress on both
 * axes (0 at rest, 1 once the content has left the screen); a release past a third of the way
 * carries the content off, otherwise it springs back.
 */
public class FullSwipeBackLayout extends FrameLayout {

    /**
     * Compared against left and top on release; for example, a 1080 px wide child released at left
     * 400, past 360, settles at 1080.
     */
    private static final float RELEASE_THRESHOLD = 1f / 3;

    public interface OnSwipeProgressChangedListener {
        void onSwipeProgressChanged(float progressX, float progressY);
    }

    private final ViewDragHelper dragHelper;
    /**
     * Called in the order they were added, on every position change, including the steps of a
     * settle.
     */
    private final List<OnSwipeProgressChangedListener> listeners = new ArrayList<>();
    private boolean swipeGestureEnable = true;

    public FullSwipeBackLayout(Context context) {
        this(context, null);
    }

    public FullSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addOnSwipeProgressChangedListener(OnSwipeProgressChangedListener listener) {
        listeners.add(listener);
    }

    public void setSwipeGestureEnable(boolean enable) {
        swipeGestureEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once the helper sees a drag start, returning true takes the rest of the gesture away
        // from the children.
        return swipeGestureEnable && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeGestureEnable) {
            return false;
        }
        // Returns true even for the down event, so the later events of the gesture still reach
        // this view.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the captured view one step; while the settle is still running, it
        // returns true and another frame is requested.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Any child under the finger may be captured; the callback makes no check on which
            // child it is.
            return true;
        }

        /**
         * Nonzero ranges on both axes let the helper treat the child as draggable horizontally and
         * vertically when it decides whether to intercept.
         */
        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return child.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return child.getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps left within 0 to width: the child cannot move left of its start, nor more than
            // one full width to the right.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Keeps top within 0 to height in the same way, so upward drags stop at the start.
            return Math.min(child.getHeight(), Math.max(top, 0));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Progress is offset divided by size, and a zero size gives 0 for a view not yet laid
            // out; for example, left 540 on a 1080 px child gives 0.5.
            float progressX = changedView.getWidth() == 0 ? 0 : (float) left / changedView.getWidth();
            float progressY = changedView.getHeight() == 0 ? 0 : (float) top / changedView.getHeight();
            for (OnSwipeProgressChangedListener listener : listeners) {
                listener.onSwipeProgressChanged(progressX, progressY);
            }
        }

        @Override
        public void onViewReleased(@NonNull View child, float xvel, float yvel) {
            // The strict comparison means a child released exactly at the threshold springs back.
            boolean outX = child.getLeft() > child.getWidth() * RELEASE_THRESHOLD;
            boolean outY = child.getTop() > child.getHeight() * RELEASE_THRESHOLD;
            int left = outX ? child.getWidth() : 0;
            int top = outY ? child.getHeight() : 0;
            // When only one axis passes the threshold, the other axis keeps its current offset
            // instead of returning to 0. For example, releasing at left 500, top 100 on a
            // 1080x1920 child settles at 1080, 100. When neither axis passes, both targets stay 0;
            // when both pass, the child settles at width, height.
            if (outX && !outY) {
                top = child.getTop();
            } else if (outY && !outX) {
                left = child.getLeft();
            }
            dragHelper.settleCapturedViewAt(left, top);
            // The invalidate leads to computeScroll, which keeps the settle moving frame by frame.
            invalidate();
        }
    }
}
