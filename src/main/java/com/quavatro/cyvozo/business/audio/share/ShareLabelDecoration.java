/*
 * Adds a fixed left inset to items of a RecyclerView, either to every item or, when firstItemOnly
 * is set, only to the item at adapter position 0.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShareLabelDecoration extends RecyclerView.ItemDecoration {
    private int leftOffset;
    private boolean firstItemOnly;

    public ShareLabelDecoration(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public ShareLabelDecoration(int leftOffset, boolean firstItemOnly) {
        this.leftOffset = leftOffset;
        this.firstItemOnly = firstItemOnly;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position report -1, so in first-only mode they get no inset.
        if (!firstItemOnly || position == 0) {
            outRect.left = leftOffset;
        }
    }
}
