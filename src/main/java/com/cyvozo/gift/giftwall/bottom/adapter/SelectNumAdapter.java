/*
 * Supplies the quantity list's rows, creating a SelectNumHolder for every view type from the
 * giftwall_select_num_item layout.
 */
package com.cyvozo.gift.giftwall.bottom.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.bottom.adapter.holder.SelectNumHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class SelectNumAdapter extends InkeBaseRecyclerAdapter {

    public SelectNumAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        SelectNumHolder holder = new SelectNumHolder(inflater.inflate(R.layout.giftwall_select_num_item, parent, false));
        return holder;
    }
}
