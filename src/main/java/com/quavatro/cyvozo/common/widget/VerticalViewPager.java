package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: touches are handed to ViewPager with their axes swapped, and
 * every page is moved so that it slides in vertically. Paging by touch can be switched off with
 * setCanScroll(false); setCurrentItem still works then. A child keeps a vertical drag only where it
 * can still scroll that way.
 */
public class VerticalViewPager extends ViewPager {

    private boolean canScroll = true;
    private PageTransformer userTransformer;
    private final int touchSlop;
    private float downX;
    private float downY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        super.setPageTransformer(false, new VerticalTransformer());
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * The given transformer runs after the vertical placement of each page.
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, @Nullable PageTransformer transformer) {
        this.userTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // Past the touch slop, where a scrolling child would claim the drag, the pager takes a
        // vertical drag that no child under the finger can still scroll with.
        float dy = ev.getY() - downY;
        boolean paging = ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop
                && Math.abs(dy) > Math.abs(ev.getX() - downX)
                && !childCanScroll(this, (int) dy, (int) ev.getX(), (int) ev.getY());
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The event is handed back with its own axes for the children.
        swapXY(ev);
        return intercepted || paging;
    }

    /** Whether a view below v under x, y (v's coordinates) can scroll for a finger moving by dy. */
    private boolean childCanScroll(View v, int dy, int x, int y) {
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) v;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            int childX = x + v.getScrollX() - child.getLeft();
            int childY = y + v.getScrollY() - child.getTop();
            if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
                    && (child.canScrollVertically(-dy) || childCanScroll(child, dy, childX, childY))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    /** Swaps the event's x and y in place, in the view's own size ratio. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    private class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // ViewPager lays pages out side by side; this moves each one back over the current
            // page and then up or down by its offset.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
            if (userTransformer != null) {
                userTransformer.transformPage(page, position);
            }
        }
    }
}
