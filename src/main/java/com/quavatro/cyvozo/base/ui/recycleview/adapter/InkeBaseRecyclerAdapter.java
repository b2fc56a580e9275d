/*
 * Shows rows that are ListRow values: each row's getRowType becomes its view type, and its
 * getRowData is what the holder binds. Positions past the end and null rows fall back to view type
 * 0 and to skipping the bind.
 */
package com.quavatro.cyvozo.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ListRow;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.List;

/**
 * Every item must be an ListRow. The unchecked casts fail at runtime for any other type.
 */
public class InkeBaseRecyclerAdapter extends BaseRecyclerAdapter {
    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        List<ListRow> items = (List<ListRow>)this.getItems();
        // Positions beyond the last item are ignored instead of raising an index error.
        if (items != null && items.size() != 0 && position <= items.size() - 1) {
            ListRow data = (ListRow)items.get(position);
            if (data == null) {
                return;
            }

            // The holder gets the row's data, not the ListRow wrapper, together with its position.
            holder.bindData(data.getRowData(), position);
        }

    }

    public int getItemViewType(int position) {
        List<ListRow> items = (List<ListRow>)this.getItems();
        if (items != null && items.size() != 0 && position <= items.size() - 1) {
            ListRow data = (ListRow)items.get(position);
            // A null row counts as view type 0.
            return data == null ? 0 : data.getRowType();
        } else {
            return 0;
        }
    }

    public int getItemCount() {
        return this.getItems() == null ? 0 : this.getItems().size();
    }

    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateItemViewHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from
        // onCreateBaseViewHolder as a BaseRecycleViewHolder.
        this.bindItem((BaseRecycleViewHolder)holder, position);
    }
}
