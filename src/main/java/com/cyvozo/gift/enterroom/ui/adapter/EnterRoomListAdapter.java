/*
 * Feeds enter-room events from the inherited item list into a RecyclerView that uses a single row
 * layout. Binding runs from onBindViewHolder through GiftWishUploadImageAdapter to the holder's
 * bindTitle. bindTitle fills the nick and message, then calls back into the adapter's updateLayout
 * to clear the row's icon container. The adapter keeps its context only through a weak reference,
 * so updateLayout does nothing once that context has been collected.
 */
package com.cyvozo.gift.enterroom.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RecyclerItemClickListener;
import com.galleza.lovepiggy.UserEnterEvent;
import com.galleza.lovepiggy.TextFormatUtils;
import com.galleza.lovepiggy.TextNullChecks;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.DisplayUnits;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter with one view type (0) that binds each UserEnterEvent entry to an enter-room row. Rows
 * come from the list returned by getItems().
 */
public class EnterRoomListAdapter extends BaseRecyclerAdapter<UserEnterEvent> {
    private final int viewType = 0;
    /**
     * Pixel sizes recomputed on every updateLayout call from 5dp and 1dp at the current display
     * density.
     */
    private int spacing;
    private int stroke;
    /**
     * Held weakly so the adapter does not keep the context alive; updateLayout checks it before
     * every use.
     */
    private WeakReference<Context> contextRef;

    /**
     * Returns the event at position as a plain Object, or null when the list is null or empty.
     */
    public Object cancelAll(int position) {
        return getItemAt(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for holders made by the creation method below, which only builds
        // EnterRoomViewHolder.
        this.GiftWishUploadImageAdapter((BaseRecycleViewHolder) holder, position);
    }

    public EnterRoomListAdapter(Context context) {
        super(context);
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void setOnItemClick(RecyclerItemClickListener tabListener) {
        super.setOnItemClick(tabListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        List<UserEnterEvent> list = this.getItems();
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Null or empty lists give null; otherwise list.get is used directly, so a position outside
     * the list throws IndexOutOfBoundsException.
     */
    protected UserEnterEvent getItemAt(int position) {
        List<UserEnterEvent> list = this.getItems();
        // null or empty list
        if (CollectionHelpers.isEmpty(list)) {
            return null;
        }
        if (list.size() != 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseRecycleViewHolder cancelAll(ViewGroup parent, int type) {
        // Only type 0 inflates the row layout, and getItemViewType returns 0 for every position,
        // so this branch is always taken here.
        View view = type != 0 ? null : inflater.inflate(R.layout.layout_enter_room_effect_item, parent, false);
        return new EnterRoomViewHolder(view);
    }

    /**
     * Skips binding when the list is null or empty or the entry is null; otherwise the holder
     * routes the entry to bindTitle.
     */
    public void GiftWishUploadImageAdapter(BaseRecycleViewHolder holder, int position) {
        if (this.getItemViewType(position) == 0) {
            List<UserEnterEvent> list = this.getItems();
            if (list == null || list.isEmpty()) {
                return;
            }
            UserEnterEvent title = list.get(position);
            if (title != null) {
                holder.GiftWishUploadImageAdapter(title, position);
            }
        }
    }

    /**
     * Does nothing once the context is gone. Otherwise it refreshes the pixel sizes and removes
     * every child of the icon container, so a recycled row keeps no icons from its previous item;
     * any exception is only logged with its message.
     */
    private void updateLayout(UserEnterEvent title, LinearLayout linearLayout) {
        if (this.contextRef == null || this.contextRef.get() == null) {
            return;
        }
        this.spacing = DisplayUnits.dpToPx(this.contextRef.get(), 5.0f);
        this.stroke = DisplayUnits.dpToPx(this.contextRef.get(), 1.0f);
        try {
            linearLayout.removeAllViews();
            return;
        }
        catch (Exception exception) {
            IKLog.d(exception.getMessage());
            return;
        }
    }

    /**
     * Looks up its three views once, when the row is created, and reuses them on every bind.
     */
    class EnterRoomViewHolder
    extends BaseRecycleViewHolder {
        private LinearLayout iconContainer;
        private TextView nickView;
        private TextView textView;

        @Override
        public void GiftWishUploadImageAdapter(Object object, int position) {
            this.bindTitle((UserEnterEvent) object, position);
        }

        public EnterRoomViewHolder(View view) {
            super(view);
            this.iconContainer = (LinearLayout) this.findViewById(R.id.enter_room_iconcontainer);
            this.nickView = (TextView) this.findViewById(R.id.enter_room_nick);
            this.textView = (TextView) this.findViewById(R.id.enter_room_txt);
        }

        /**
         * The nick and its colour are set only when title.user is non-null. Gender 0 gets the
         * female colour and every other value gets the male colour.
         */
        public void bindTitle(UserEnterEvent title, int position) {
            String nick = "";
            if (title.user != null) {
                nick = title.user.nick;
                if (title.user.gender == 0) {
                    this.nickView.setTextColor(this.getContext().getResources().getColor(R.color.anchor_room_nickname_female));
                } else {
                    this.nickView.setTextColor(this.getContext().getResources().getColor(R.color.anchor_room_nickname_male));
                }
                this.nickView.setText(nick);
            }
            String text = "";
            // Example: nick "Alexander" (9 chars) starts the text with "...", while "Sam" (3
            // chars) or a missing user adds no prefix. The message or, when content is empty, the
            // enter-room string is appended after that.
            if (!TextNullChecks.isEmpty(nick) && nick.length() > 5) {
                text = "...";
            }
            text = TextUtils.isEmpty(title.content) ? text + this.getContext().getString(R.string.the_one_enter_room_new) : text + title.content;
            // Colours the whole text, from 0 to its full length, with inke_color_12.
            TextFormatUtils.setSpannableText(this.getContext(), this.textView, text, 0, text.length(), this.getContext().getResources().getColor(R.color.inke_color_12), false, 16);
            EnterRoomListAdapter.this.updateLayout(title, this.iconContainer);
        }
    }

}
