package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.MessageHolderLayouts;
import com.galleza.lovepiggy.UiMessage;

/**
 * The list of a chat: a vertical RecyclerView that wires a MessagesListAdapter to its layout
 * manager, row layouts and the load-more of older messages.
 */
public class MessagesListView extends RecyclerView {

    private final MessageHolderLayouts holderLayouts = new MessageHolderLayouts();

    public MessagesListView(Context context) {
        super(context);
    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Use {@link #setAdapter(MessagesListAdapter, boolean)}: the chat list needs its own wiring.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        throw new IllegalArgumentException("You can't set adapter to MessagesListView. Use #setAdapter(MessagesListAdapter) instead.");
    }

    public <MESSAGE extends UiMessage> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        setAdapter(adapter, true);
    }

    /**
     * @param reverseLayout true to fill the list from the bottom up (newest row at position 0)
     */
    public <MESSAGE extends UiMessage> void setAdapter(MessagesListAdapter<MESSAGE> adapter, boolean reverseLayout) {
        setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        adapter.setHolderLayouts(holderLayouts);
        addOnScrollListener(new RecyclerScrollMoreListener(layoutManager, adapter));
        super.setAdapter(adapter);
    }
}
