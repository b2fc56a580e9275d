/*
 * RecyclerView that claims a gesture from its parent once the drag is clearly horizontal and the
 * list can still scroll toward its end. onInterceptTouchEvent lets the parent intercept at the
 * down event and measures later moves from the stored down point against the system touch slop. On
 * a qualifying move it both blocks the parent and intercepts the gesture itself. An up or cancel
 * hands control back to the parent.
 */
package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滑动时请求父控件不拦截事件的recycleview
 */
public class HorizontalRecyclerView  extends RecyclerView {

    private float startX;
    private float startY;
    private boolean touchStarted = false;
    /**
     * Distance in pixels a move must exceed horizontally before it counts as a sideways drag, read
     * from ViewConfiguration in every constructor.
     */
    private int touchSlop;

    public HorizontalRecyclerView(Context context) {
        super(context);
        ViewConfiguration viewCfg = ViewConfiguration.get(context);
        touchSlop = viewCfg.getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewCfg = ViewConfiguration.get(context);
        touchSlop = viewCfg.getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration viewCfg = ViewConfiguration.get(context);
        touchSlop = viewCfg.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if(getAdapter() == null || getAdapter().getItemCount() <= 0){
            parent.requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStarted = true;
                startX = ev.getX();
                startY = ev.getY();
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStarted) {
                    int diffX = (int) Math.abs(ev.getX() - startX);
                    int diffY = (int) Math.abs(ev.getY() - startY);
                    // With a slop of 8, a move of 12 across and 5 down qualifies, while 6 across
                    // and 2 down does not yet.
                    boolean scrollToLeft = diffX > touchSlop && diffX >= diffY;
                    if (scrollToLeft && canScrollHorizontally(1)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        // Returning true makes this view take the rest of the gesture through its
                        // own touch handling.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
