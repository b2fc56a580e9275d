/*
 * Spaces out, and optionally paints behind, the cells of a grid-style list. getItemOffsets reads
 * the span count from a grid or staggered grid layout manager, stores it, and gives each cell side
 * gaps by column: edgeSpacing at the outer edges and half of spacing between neighbours. onDraw
 * reuses that stored span count, so it relies on offsets having been computed first, and it draws
 * nothing while divider is null.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView GridLayoutManager 分割线
 */
public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int spacing = 0;
    private int verticalSpacing = 0;
    private int spanCount;
    /**
     * 边缘的距离
     */
    private int edgeSpacing = 0;


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        int columnCount = spanCount;
        for (int i = 0; i < childCount; i++) {
            Rect rect = new Rect();
            int index = i % columnCount;
            View childView = parent.getChildAt(i);
            // Here the column comes from the child's index among attached views, not its adapter
            // position; the first column's rectangle reaches out by edgeSpacing, other columns by
            // half the spacing.
            int l = childView.getLeft() - (index == 0 ? edgeSpacing : spacing / 2);
            rect.left = l;
            rect.right = childView.getRight() + (index == columnCount - 1 ? edgeSpacing : spacing);
            if (index < columnCount) {
                rect.top = childView.getTop();
            } else {
                rect.top = childView.getTop() - verticalSpacing;
            }
            // The painted area runs down through the verticalSpacing gap below each cell.
            rect.bottom = childView.getBottom() + verticalSpacing;
            divider.setBounds(rect);
            divider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int per = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // The column comes from the adapter position; with 3 spans, position 7 is column 1 and
        // gets half the spacing on both sides, while position 6 is column 0 and gets edgeSpacing
        // on its left.
        int index = per % spanCount;
        outRect.left = index == 0 ? edgeSpacing : spacing / 2;
        outRect.right = index == spanCount - 1 ? edgeSpacing : spacing / 2;
        // Only the first row is handled here; lower rows are separated by the bottom offset of the
        // row above.
        if (per < spanCount) {
            outRect.top = 0;
        }
        outRect.bottom = verticalSpacing;
    }
}
