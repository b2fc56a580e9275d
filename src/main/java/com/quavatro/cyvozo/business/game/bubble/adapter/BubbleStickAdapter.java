/*
 * Lays out the magic stick choices as fixed-size cells, each drawn by BubbleStickHolder from a
 * MagicStickItem. onBindViewHolder routes every position through bindItem, which sizes and spaces
 * the cell before letting the holder draw the item's count, price and selection state.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.MagicStickItem;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.adapter.holder.BubbleStickHolder;

import java.util.List;

public class BubbleStickAdapter extends BaseRecyclerAdapter {

    public BubbleStickAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder cancelAll(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.magic_stick_item, parent, false);
        return new BubbleStickHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder)holder, position);
    }

    /**
     * Skips positions that have no item, for example position 3 in a list of 3, so data.get never
     * sees an out-of-range index; a null item is skipped the same way.
     */
    public void bindItem(@NonNull BaseRecycleViewHolder holder, int position) {
        List<MagicStickItem> data = getItems();
        if (data == null || data.size() == 0 || position > data.size() - 1) {
            return;
        }
        MagicStickItem item = data.get(position);
        if (item == null) {
            return;
        }
        // Three cells share the screen width minus four 15dp gaps: on a 1080px screen where 15dp
        // is 45px, (1080 - 180) / 3 = 300px per cell, each 63dp tall.
        int w = (DisplayUnits.getScreenWidth(ApplicationContextHolder.getAppContext()) -
                DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 15.0F) * 4) / 3;
        int h = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 63.0F);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(w, h);
        // Every cell gets a 15dp left margin and only the last adds a 15dp right margin, which
        // together make up the four gaps taken out of the width above.
        params.setMargins(DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 15.0F), 0, position == getItemCount() - 1 ?
                DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 15.0F) : 0, 0);
        holder.itemView.setLayoutParams(params);
        holder.GiftWishUploadImageAdapter(item, position);
    }

}
