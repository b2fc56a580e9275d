/*
 * RecyclerView that decides from the direction of a drag whether its parent may take over touch
 * events, and tells both the parent and an optional listener. dispatchTouchEvent records the down
 * point and compares later moves against it. It passes each decision through
 * requestDisallowIntercept, which informs the parent and then notifies the listener. The event
 * itself is then dispatched normally. With no adapter or no items, the parent is allowed to
 * intercept.
 */
package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 根据滑动方向请求父控件不拦截触摸事件的recyclerview
 */
public class GlowRecyclerView extends RecyclerView {

    /**
     * Coordinates of the last ACTION_DOWN, used as the origin when later moves are compared.
     */
    private float startX;
    private float startY;
    private boolean touchStarted = false;
    private OnRequestDisallowInterceptTouchEventListener listener;

    public GlowRecyclerView(Context context) {
        super(context);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(OnRequestDisallowInterceptTouchEventListener l){
        this.listener = l;
    }

    private void requestDisallowIntercept(boolean b){
        ViewParent parent = getParent();
        if(parent!=null){
            parent.requestDisallowInterceptTouchEvent(b);
        }
        if(listener!=null){
            listener.onRequestDisallowInterceptTouchEvent(this, b);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            ViewParent parent = getParent();
            if (parent == null) {
                return super.dispatchTouchEvent(ev);
            }
            if(getAdapter() == null || getAdapter().getItemCount() <= 0){
                requestDisallowIntercept(false);
                return super.dispatchTouchEvent(ev);
            }
            float currentX = ev.getX();
            float currentY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts by claiming the events, so the parent cannot take
                    // the first moves before a direction is known.
                    requestDisallowIntercept(true);
                    touchStarted = true;
                    startX = currentX;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchStarted) {
                        int diffX = (int) Math.abs(currentX - startX);
                        int diffY = (int) Math.abs(currentY - startY);
                        // A mostly horizontal drag keeps the parent out only while the list can
                        // still scroll toward its end. For a move of 30 across and 10 down at the
                        // last column, canScrollHorizontally(1) is false, so the parent is allowed
                        // back in.
                        boolean scrollToLeft = diffX >= diffY;
                        requestDisallowIntercept(scrollToLeft && canScrollHorizontally(1));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    requestDisallowIntercept(false);
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Super still runs so nested scrolling parents receive the offsets, but the caller is told
        // nothing was dispatched.
        super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        return false;
    }

    public interface OnRequestDisallowInterceptTouchEventListener {
        void onRequestDisallowInterceptTouchEvent(GlowRecyclerView recyclerView, boolean disallowIntercept);
    }
}
