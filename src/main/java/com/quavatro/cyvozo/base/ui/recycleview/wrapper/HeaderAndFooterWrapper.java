/*
 * Wraps another RecyclerView adapter so that fixed header views come before its items and fixed
 * footer views come after them. Each header or footer is stored under its view-type key.
 * getItemViewType maps a position to that key, and onCreateViewHolder turns the key back into a
 * holder around the stored view. Every other position is shifted by the header count and passed to
 * the inner adapter. The same keys let the grid span callback give headers and footers a whole
 * row.
 */
package com.quavatro.cyvozo.base.ui.recycleview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.getDrawerArrowDrawable;

public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter mInnerAdapter;
    /**
     * Keys double as view types and must not clash with the inner adapter's types, because
     * onCreateViewHolder checks these arrays first.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), mHeaderViews.get(viewType));

        } else if (mFootViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), mFootViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Headers follow ascending key order: with header keys 5 and 9, position 0 has type 5
            // and position 1 has type 9.
            return mHeaderViews.keyAt(position);

        } else if (isFooterPosition(position)) {
            // With 2 headers, 5 items and 1 footer, position 7 maps to footer index 7 - 2 - 5 = 0.
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as stored, so nothing is bound for them.
        if (isHeaderPosition(position)) {
            return;

        } else if (isFooterPosition(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        getDrawerArrowDrawable.GiftWishUploadImageAdapter(mInnerAdapter, recyclerView, new getDrawerArrowDrawable.GiftWishUploadImageAdapter() {
            @Override
            public int cancel(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                // Header and footer types take the whole row; other positions keep the grid's own
                // span lookup, or one span if it has none.
                int viewType = HeaderAndFooterWrapper.this.getItemViewType(position);
                if (mHeaderViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();

                } else if (mFootViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();
                }

                if (spanSizeLookup != null) {
                    return spanSizeLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            getDrawerArrowDrawable.cancel(holder);
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }
}
