/*
 * A smooth scroller for the auto-scroll list that asks its layout manager which direction to move
 * and reports the same scrolling time for any distance. It is only created by
 * `AutoScrollLayoutManager.smoothScrollToPosition`.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;

class AutoScrollSmoothScroller extends LinearSmoothScroller {

    final AutoScrollRecyclerView.AutoScrollLayoutManager layoutManager;

    AutoScrollSmoothScroller(AutoScrollRecyclerView.AutoScrollLayoutManager manager, Context context) {
        super(context);
        layoutManager = manager;
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    public int calculateTimeForScrolling(int dx) {
        return 80;
    }
}
