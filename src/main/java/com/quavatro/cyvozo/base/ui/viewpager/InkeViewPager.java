/*
 * A ViewPager that negotiates gesture ownership with its parent and absorbs exceptions raised
 * inside the framework's touch handling. On down it asks the parent not to intercept. On each move
 * it keeps that request only while horizontal travel is at least vertical travel, and on up or
 * cancel it withdraws it. Every request is echoed to an optional listener. Both touch overrides
 * wrap the framework call in try/catch and return a fixed result on failure.
 */
package com.quavatro.cyvozo.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 捕获触摸事件处理中抛出异常的 ViewPager
 */
public class InkeViewPager extends ViewPager {
    /**
     * Becomes true on the first ACTION_DOWN; MOVE handling compares against downX and downY only
     * after that.
     */
    private boolean isDragging = false;
    private float downX;
    private float downY;
    private OnRequestDisallowListener onRequestDisallowListener;

    public InkeViewPager(Context context) {
        super(context);
    }

    public InkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(OnRequestDisallowListener listener) {
        this.onRequestDisallowListener = listener;
    }

    /**
     * Parent first, then listener, both with the same flag, so the two always agree.
     */
    private void setDisallowIntercept(boolean isDisallow) {
        ViewParent mRecyclerViewParent = getParent();
        if (mRecyclerViewParent != null) {
            getParent().requestDisallowInterceptTouchEvent(isDisallow);
        }
        if (onRequestDisallowListener != null) {
            onRequestDisallowListener.onRequestDisallow(this, isDisallow);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Without a parent, no disallow requests are made and the listener is not called.
            if (getParent() == null) {
                return super.dispatchTouchEvent(event);
            }

            final PagerAdapter adapter = getAdapter();
            // A null or empty adapter releases the parent so it can scroll, and gesture tracking
            // is skipped.
            if (adapter == null || adapter.getCount() <= 0) {
                setDisallowIntercept(false);
                return super.dispatchTouchEvent(event);
            }

            float x = event.getX();
            float y = event.getY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setDisallowIntercept(true);
                    isDragging = true;
                    downX = x;
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDragging) {
                        // A horizontal distance of 12 against a vertical 30 releases the parent;
                        // 30 against 12, or equal distances, keep it blocked.
                        int xDiff = (int) Math.abs(x - downX);
                        int yDiff = (int) Math.abs(y - downY);
                        // 判断y方向的偏移 过滤掉这部分时间
                        boolean disallowIntercept = xDiff < yDiff ? false : true;

                        setDisallowIntercept(disallowIntercept);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_UP CANCEL 必须处理数据还原
                case MotionEvent.ACTION_UP:
                    // CANCEL falls through to here, so a gesture taken over by an ancestor also
                    // lifts the block.
                    setDisallowIntercept(false);
                    break;
                default:
                    break;
            }

            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // False after an exception tells the caller the event was not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True after an exception makes the pager claim the gesture from its children.
        return true;
    }

    /**
     * Receives the pager and each disallow flag sent to its parent, including the release on the
     * no-adapter path.
     */
    public interface OnRequestDisallowListener {
        void onRequestDisallow(InkeViewPager invoker, boolean isDisallow);
    }
}
