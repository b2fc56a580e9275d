/*
 * Spaces grid items apart in a RecyclerView. Each item gets half the horizontal and vertical
 * spacing on its inner sides and zero on sides that touch the grid's outer edge, so two neighbours
 * add up to the full gap and the edges stay flush. Row and column come from the adapter position
 * alone, which assumes each item fills exactly one span.
 */
package com.galleza.common.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int spanCount;

    public GridItemDecoration() {
    }

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A non-positive span count is filled in once from a GridLayoutManager and kept in the
        // field. It must end up positive, since every helper below divides by it.
        if (spanCount <= 0 && parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        final int itemCount = parent.getAdapter().getItemCount();
        final int position = parent.getChildAdapterPosition(view);

        if (isFirstRow(position)) {
            outRect.top = 0;
        } else {
            outRect.top = verticalSpacing / 2;
        }

        if (isFirstColumn(position)) {
            outRect.left = 0;
        } else {
            outRect.left = horizontalSpacing / 2;
        }

        if (isLastRow(position, itemCount)) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = verticalSpacing / 2;
        }

        if (isLastColumn(position)) {
            outRect.right = 0;
        } else {
            outRect.right = horizontalSpacing / 2;
        }
    }

    /**
     * With spanCount 3 and 7 items, rowCount is 3, so positions 6 to 8 form the last row and
     * position 6 gets no bottom offset.
     */
    private boolean isLastRow(int position, int itemCount) {
        final int rowCount = getRowCount(itemCount);
        return (rowCount - 1) * spanCount <= position && position < rowCount * spanCount;
    }

    private boolean isLastColumn(int position) {
        return (position + 1) % spanCount == 0;
    }

    private boolean isFirstRow(int position) {
        return position < spanCount;
    }

    private boolean isFirstColumn(int position) {
        return position % spanCount == 0;
    }

    private int getRowCount(int itemCount) {
        return itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
    }
}
