/*
 * Grid layout manager that turns off predictive item animations. It catches exceptions thrown
 * during layout and vertical scrolling and prints them, so they never reach the caller.
 */
package com.quavatro.cyvozo.photoselector.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeGridLayoutManager extends GridLayoutManager {

    private double scaleFactor = 1;

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the parent layout throws, the exception ends this layout pass here instead of
            // propagating.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // scaleFactor stays at 1, so the check compares the result with dy itself; a 40 px
            // request that is fully consumed returns 40.
            int result = super.scrollVerticallyBy(dy, recycler, state);
            // A fully consumed (scaled) scroll reports the requested distance
            if (result == (int) (this.scaleFactor * (double) dy)) {
                return dy;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a caught exception, the scroll reports 0 pixels consumed.
        return 0;
    }

}
