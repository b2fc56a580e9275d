/*
 * Keeps the item list behind a RecyclerView, and each add, insert, remove and clear sends the
 * matching change notification so only the affected rows update. Holder creation reserves view
 * type Integer.MAX_VALUE for the loading-more footer inflated from common_loading_more. Every
 * other type passes down a chain of overridable methods that ends in an exception, so a subclass
 * must override one link of that chain. When a click listener is set, each holder made afterwards
 * receives it through cancelAll, so the listener reaches only holders created after
 * setOnItemClick.
 */
package com.quavatro.cyvozo.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RecyclerItemClickListener;
import com.galleza.lovepiggy.onTabUnselected;
import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.helper.LoadingMoreHolderRecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<FT> extends RecyclerView.Adapter {

    /**
     * Built once from the constructor's context; the footer is inflated with it, and being public
     * it is open to subclasses for their own item layouts.
     */
    public LayoutInflater inflater;
    private RecyclerItemClickListener itemClickListener;

    /**
     * setItems may replace this with null; addAll, add(target) and getItemCount allow for that,
     * while add at a position, remove and clear need a non-null list.
     */
    public List<FT> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    public void setOnItemClick(RecyclerItemClickListener itemClick) {
        this.itemClickListener = itemClick;
    }

    /**
     * 设置item
     *
     * @param items items
     */
    public void setItems(List<FT> items) {
        // Keeps the caller's list object itself and sends no notification, so the caller must
        // refresh the view, and later edits through this adapter change that same list.
        this.items = items;
    }

    public List<FT> getItems() {
        return this.items;
    }

    public void addAll(List<FT> sets) {
        if (sets == null || sets.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // New items go after the current end, so with 5 items and 3 added, rows 5 to 7 are
        // reported as inserted.
        int startPosition = items.size();
        items.addAll(startPosition, sets);
        this.notifyItemRangeInserted(startPosition, sets.size());
    }

    public void add(FT target) {
        if (items == null) {
            items = new ArrayList<>();
        }
        int startPosition = items.size();
        items.add(target);
        this.notifyItemRangeInserted(startPosition, 1);
    }

    public void add(FT target, int position) {
        // Position must lie between 0 and the current size, or List.add throws before any
        // notification is sent.
        items.add(position, target);
        this.notifyItemInserted(position);
    }

    public void remove(int position) {
        items.remove(position);
        this.notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        // Reports a full data change because every row goes; removeAll below reports the exact
        // removed range instead.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    public BaseRecycleViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder viewHolder;
        // A subclass's row view types must avoid Integer.MAX_VALUE, since that value always yields
        // the footer holder.
        if (viewType == Integer.MAX_VALUE) {
            View view = inflater.inflate(R.layout.common_loading_more, parent, false);
            viewHolder = new LoadingMoreHolderRecycle(view);
        } else {
            viewHolder = onCreateItemViewHolder(parent, viewType);
        }

        if (itemClickListener != null) {
            // Applies to the footer holder as well as to ordinary rows.
            viewHolder.cancelAll(itemClickListener);
        }
        return viewHolder;
    }

    /**
     * Makes the holder of an item view type. A subclass overrides this or one of the names it
     * hands on to, in this order: onCreateItemHolder, createItemViewHolder, createItemHolder,
     * createHolder, onCreateHolder, createContentHolder, newViewHolder, cancelAll.
     */
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public BaseRecycleViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseRecycleViewHolder createHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createContentHolder(parent, viewType);
    }

    public BaseRecycleViewHolder createContentHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public BaseRecycleViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return cancelAll(parent, viewType);
    }

    /** The last of the names above; a subclass that overrides none of them has no holders. */
    public BaseRecycleViewHolder cancelAll(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no holder for view type " + viewType);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void removeAll() {
        if (items != null) {
            // The size is read before clearing because it is 0 afterwards; with 4 items this
            // reports rows 0 to 3 removed.
            int itemSize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, itemSize);
        }
    }

    public FT getItem(int position) {
        // Out-of-range positions give null instead of throwing; with 3 items, position 3 or -1
        // returns null.
        if (items == null || items.size() == 0 || position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    private onTabUnselected onListSizeChangedListener;

    public void setOnListSizeChangedListener(onTabUnselected listener) {
        this.onListSizeChangedListener = listener;
    }
}
