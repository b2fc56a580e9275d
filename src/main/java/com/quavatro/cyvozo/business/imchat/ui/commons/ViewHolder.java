package com.quavatro.cyvozo.business.imchat.ui.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the chat message list; onBind shows one item (a message or a date header).
 */
public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(DATA data);
}
