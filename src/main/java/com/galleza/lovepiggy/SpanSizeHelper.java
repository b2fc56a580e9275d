/*
 * Span lookup that gives the full row to the position equal to the listener's total item count,
 * where the footer sits. For example, with 3 columns and 12 items, position 12 spans 3 and every
 * other position spans 1.
 */
package com.galleza.lovepiggy;

import androidx.recyclerview.widget.GridLayoutManager;

class SpanSizeHelper extends GridLayoutManager.SpanSizeLookup {
    final LoadMoreScrollListener2 scrollListener;

    SpanSizeHelper(LoadMoreScrollListener2 scrollListener2) {
        super();
        scrollListener = scrollListener2;
    }

    @Override
    public int getSpanSize(int position) {
        return position == LoadMoreScrollListener2.getTotalItemCount(scrollListener) ? scrollListener.spanCount : 1;
    }
}
