/*
 * Finds the adapter position of the last child of a RecyclerView that is at least partly on
 * screen, by scanning the layout manager's children within the padded area along the scroll axis.
 */
package com.galleza.lovepiggy;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class RecyclerHelper {
    final RecyclerView recyclerView;
    final RecyclerView.LayoutManager layoutManager;

    RecyclerHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The layout manager is read once here, so it must be set on the view before of is called,
        // and a later replacement is not seen.
        layoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerHelper of(final RecyclerView recyclerView) {
        return new RecyclerHelper(
                Objects.requireNonNull(recyclerView, "Recycler View is null")
        );
    }

    public int findLastVisiblePosition() {
        // Scans from the last child down to index 0, since toIndex -1 is exclusive; with
        // completeOnly false, the first overlapping child wins.
        View child = findOneViewInRange(layoutManager.getChildCount() - 1, -1,
                false, true);
        return child != null
                ? recyclerView.getChildAdapterPosition(child)
                : RecyclerView.NO_POSITION;
    }

    View findOneViewInRange(int fromIndex, int toIndex, boolean completeOnly, boolean canPartOfView) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        final int direction = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += direction) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // Overlap test with exclusive bounds: for start 0 and end 1000, a child from 950 to
            // 1100 counts, while one from 1000 to 1200 does not.
            if (childStart < end && childEnd > start) {
                if (!completeOnly) {
                    return child;
                } else if (childStart >= start && childEnd <= end) {
                    return child;
                } else if (canPartOfView && partiallyVisible == null) {
                    partiallyVisible = child;
                }
            }
        }
        return partiallyVisible;
    }
}
