/*
 * Static helpers that help adapter items span the grid. attachAdapter wraps a GridLayoutManager's
 * span lookup so a SpanSizeProvider decides each item's span. setFullSpan marks a holder
 * full-width under a staggered grid.
 */
package com.galleza.lovepiggy;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewHelper {

    public static void attachAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView, SpanSizeProvider provider) {
        // The adapter is told it is attached even when the layout manager is not a grid.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so the provider can defer to it for items it doesn't
            // handle.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return provider.spanSizeFor(gridManager, originalLookup, position);
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    public interface SpanSizeProvider {
        int spanSizeFor(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup originLookup, int position);
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Other layout params are left unchanged, so calling this under a non-staggered layout
        // does nothing.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
