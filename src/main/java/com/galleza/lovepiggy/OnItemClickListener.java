package com.galleza.lovepiggy;

import android.view.View;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * Item click listener of BaseRecyclerAdapter under the name the gift pages use; a click reaches
 * onItemClick.
 */
public interface OnItemClickListener extends RecyclerItemClickListener {

    void onItemClick(View view, BaseRecycleViewHolder holder, int position);

    @Override
    default void onItemClicked(View view, BaseRecycleViewHolder holder, int position) {
        onItemClick(view, holder, position);
    }
}
