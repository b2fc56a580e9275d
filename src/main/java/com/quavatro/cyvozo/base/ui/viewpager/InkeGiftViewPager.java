/*
 * Decides for each touch event whether the parent may take the gesture. It blocks parent
 * interception on touch down and keeps it blocked while horizontal travel is at least vertical
 * travel. It releases the parent on up or cancel. Each decision also goes to an optional listener.
 * The event then passes to InkeViewPager.dispatchTouchEvent, which repeats the same logic with its
 * own fields and listener. The pager's height is set to that of its tallest child.
 */
package com.quavatro.cyvozo.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

public class InkeGiftViewPager extends InkeViewPager {
    /**
     * Set on ACTION_DOWN; MOVE events are compared with the down point only once it is true.
     */
    private boolean isDragging = false;
    private float downX;
    private float downY;
    private OnRequestDisallowListener onRequestDisallowListener;

    public InkeGiftViewPager(Context context) {
        super(context);
    }

    public InkeGiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(OnRequestDisallowListener listener) {
        this.onRequestDisallowListener = listener;
    }

    /**
     * Sends one flag both up the parent chain and to the listener, so the listener sees exactly
     * what the parent was asked.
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
            // With no parent there is nobody to ask, so events go straight to the pager.
            if (getParent() == null) {
                return super.dispatchTouchEvent(event);
            }

            final PagerAdapter adapter = getAdapter();
            // With no pages there is nothing to swipe, so the parent is freed to scroll.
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
                        // Example: a down at (100,100) and a move to (130,110) give xDiff 30 and
                        // yDiff 10, so the parent stays blocked. A move to (105,140) gives 5 and
                        // 40, so the parent may intercept. Ties keep it blocked, and the int cast
                        // drops fractions.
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
                    setDisallowIntercept(false);
                    break;
                default:
                    break;
            }

            // This reaches InkeViewPager's dispatch, which runs the same switch against its own
            // fields and its own listener type.
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception; the event is then reported as not handled.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a caught exception, true claims the gesture for the pager instead of its children.
        return true;
    }

    /**
     * 高度取所有子 View 中最高的那个
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // Children get the real width spec but an unbounded height, so each reports its
            // natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // Example: children 120 and 200 px tall make the pager exactly 200 px; with no children it
        // is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnRequestDisallowListener {
        void onRequestDisallow(InkeGiftViewPager invoker, boolean isDisallow);
    }
}
