package com.galleza.lovepiggy;

import android.view.View;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

/** Item click listener of BaseRecyclerAdapter: the clicked view, its holder and its position. */
public interface RecyclerItemClickListener {
    void onItemClicked(View view, BaseRecycleViewHolder holder, int position);
}
