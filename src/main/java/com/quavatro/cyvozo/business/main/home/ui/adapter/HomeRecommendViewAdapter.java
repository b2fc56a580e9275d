/*
 * Shows recommendation cells built by HomeRecommendViewItemHolder inside the header/footer
 * framework of HomeHeadAndFootBaseAdapter. Each RecyclerView lifecycle callback first runs the
 * base adapter's handling, then drives the cell's avatar: attaching shows it, detaching resets it
 * and recycling releases it. getItemSpanType reports 2 for header and footer positions and 1 for
 * content cells.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecommendViewItemHolder;

public class HomeRecommendViewAdapter extends HomeHeadAndFootBaseAdapter {
    public HomeRecommendViewAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public BaseRecycleViewHolder createContentHolder(ViewGroup parent, int viewType) {
        return HomeRecommendViewItemHolder.create(inflater, parent);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast assumes every holder this adapter produces, including headers and footers, is a
        // BaseRecycleViewHolder.
        attachHolder((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((BaseRecycleViewHolder) holder);
    }

    public int getItemSpanType(int position) {
        // Header and footer positions report span type 2; every content cell reports 1.
        return isHeaderOrFooter(position) ? 2 : 1;
    }

    public void recycleHolder(@NonNull BaseRecycleViewHolder holder) {
        // Calling super keeps the base recycle handling before the item holder frees its avatar;
        // other holder types get only the base handling.
        super.onViewRecycled(holder);
        if (holder instanceof HomeRecommendViewItemHolder) {
            ((HomeRecommendViewItemHolder) holder).releaseHead();
        }
    }

    public void attachHolder(@NonNull BaseRecycleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HomeRecommendViewItemHolder) {
            ((HomeRecommendViewItemHolder) holder).showHead();
        }
    }

    public void detachHolder(@NonNull BaseRecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HomeRecommendViewItemHolder) {
            ((HomeRecommendViewItemHolder) holder).resetHead();
        }
    }
}
