/*
 * Sets the spacing between cells of a photo grid. Each cell gets a gap of one density-independent
 * pixel, converted once in the constructor, and drops its left or right gap when it sits in the
 * first or last column. Offsets come from the adapter position modulo the span count, so the grid
 * must fill its columns in order.
 */
package com.quavatro.cyvozo.photoselector.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private RecyclerView.Adapter adapter;

    public PhotoItemDecoration(int spanCount, RecyclerView.Adapter adapter, Context context) {
        this.spanCount = spanCount;
        this.spacing = dpToPx(context, 1);
        this.adapter = adapter;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, 1dp gives 2.75
     * + 0.5 = 3.25, so 3 px.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can report a position of -1; the rect is then left as it was passed
        // in.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // With spanCount 3, position 7 gives column 1, a middle cell with a gap on both sides;
        // with spanCount 1 every cell takes the first branch.
        int column = position % spanCount;
        if (column == 0) {
            outRect.left = 0;
            outRect.right = spacing;
        } else if (column == spanCount - 1) {
            outRect.left = spacing;
            outRect.right = 0;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
        outRect.top = spacing;
        outRect.bottom = spacing;
    }

}
