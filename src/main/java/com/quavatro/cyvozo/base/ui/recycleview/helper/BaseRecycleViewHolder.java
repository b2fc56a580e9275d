package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RecyclerItemClickListener;

/**
 * Base holder of the app's recycler adapters. Adapters bind an item through one of the bind
 * methods below; each hands on to the next one (bindData, bind, onBind, onBindData, setData,
 * setModel, GiftWishUploadImageAdapter), so a holder's own bind under any later name is reached.
 */
public class BaseRecycleViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    /** Binds data at position; the base holder shows nothing. */
    public void GiftWishUploadImageAdapter(T data, int position) {
    }

    public void bindData(T data, int position) {
        bind(data, position);
    }

    public void bind(T data, int position) {
        onBind(data, position);
    }

    public void onBind(T data, int position) {
        onBindData(data, position);
    }

    public void onBindData(T data, int position) {
        setData(data, position);
    }

    public void setData(T data, int position) {
        setModel(data, position);
    }

    public void setModel(T data, int position) {
        GiftWishUploadImageAdapter(data, position);
    }

    /** Clicks on the item view go to listener with this holder and its current position. */
    public void cancelAll(final RecyclerItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(v, BaseRecycleViewHolder.this, getAdapterPosition());
            }
        });
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    /** False once the item view's activity is finishing. */
    public boolean isAvailable() {
        Context context = itemView.getContext();
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
