/*
 * Grid layout manager that catches exceptions thrown while laying out or scrolling children,
 * printing them instead of letting them propagate.
 */
package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 防止recycleview崩溃
 */
public class SafeGridLayoutManager extends GridLayoutManager {

    private double scrollScale = 1f;

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
             super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // A failed layout pass is printed and ignored, so the caller carries on as if layout
            // had finished.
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
            // A failed scroll reports zero pixels consumed, which tells RecyclerView the list did
            // not move.
            delta = 0;
        }
        return delta;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false turns off predictive item animations, so RecyclerView does not run a
        // pre-layout pass to work out where items will appear.
        return false;
    }
}
