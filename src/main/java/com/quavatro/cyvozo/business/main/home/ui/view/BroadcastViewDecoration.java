/*
 * Spaces out vertical list items by adding a fixed top offset to each one except the first.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BroadcastViewDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;

    public BroadcastViewDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, and neither does a view whose adapter position is -1
        // (RecyclerView.NO_POSITION); with a spacing of 10, positions 0, 1, 2 get offsets 0, 10,
        // 10.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = topSpacing;
        }
    }
}
