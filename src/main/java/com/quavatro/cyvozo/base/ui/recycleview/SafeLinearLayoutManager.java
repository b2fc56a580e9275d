/*
 * Linear layout manager that catches exceptions from layout and vertical scrolling. A flag can
 * also switch vertical scrolling off, leaving horizontal behaviour to the base class.
 */
package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 防止recycleview崩溃
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    private double scrollScale = 1f;
    /**
     * Starts enabled; setScrollEnabled(false) makes canScrollVertically report false.
     */
    private boolean scrollEnabled = true;

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta;
        try {
            delta = super.scrollVerticallyBy(dy, recycler, state);
            if (delta == (int) (scrollScale * dy)) {
                delta = dy;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed scroll reports zero pixels consumed, so RecyclerView treats the list as not
            // having moved.
            delta = 0;
        }
        return delta;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false turns off predictive item animations, so no pre-layout pass is run for
        // them.
        return false;
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal orientation still reports false even when the
        // flag is true.
        return scrollEnabled && super.canScrollVertically();
    }
}
