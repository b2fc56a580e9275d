/*
 * Gives every RecyclerView item the same offsets: the horizontal spacing on both the left and the
 * right, and the vertical spacing on top and bottom. The gap between two neighbours is therefore
 * twice each value.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacingHorizontal;
    private int spacingVertical;

    public GridSpacingItemDecoration(int spacingHorizontal, int spacingVertical) {
        this.spacingHorizontal = spacingHorizontal;
        this.spacingVertical = spacingVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacingHorizontal;
        outRect.right = spacingHorizontal;
        outRect.top = spacingVertical;
        outRect.bottom = spacingVertical;
    }
}
