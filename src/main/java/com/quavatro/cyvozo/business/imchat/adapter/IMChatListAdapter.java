/*
 * Shows private message contacts in a RecyclerView whose positions run through four bands in
 * order: header views, empty views, contact rows, then footer views. getItemViewType folds each
 * extra view's band and its index within the band into one number, and onCreateViewHolder decodes
 * that number to pick the view and wrap it in a fresh holder. Contact rows share one layout and
 * are filled by ContactHolder.bind, which forwards taps and long presses with the contact's index
 * among the contacts.
 */
package com.quavatro.cyvozo.business.imchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.AppUtils;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.TimeFormatter;
import com.galleza.lovepiggy.UserUtils;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContentLastMsg;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The private message contacts: header views (and the empty view, which counts as a header), then
 * one row per contact, then footer views. Taps and long presses on a row go to the
 * {@link OnContactClickListener}.
 */
public class IMChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view type bases. A header, empty or footer view's type is its base plus its index
     * within its band, so onCreateViewHolder can find the view again from the type alone.
     */
    private static final int TYPE_CONTACT = 0;
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_EMPTY = 2000;
    private static final int TYPE_FOOTER = 3000;

    private final Context context;
    private final OnContactClickListener listener;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> emptyViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * This is the adapter's own copy of the list given to setContacts, and getData hands out this
     * same list.
     */
    private List<IChatContact> contacts = new ArrayList<>();

    public interface OnContactClickListener {
        void onContactClick(View view, IChatContact entity, int position, int err);

        void onContactLongClick(View view, IChatContact entity, int position, int err);
    }

    public IMChatListAdapter(Context context, OnContactClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The text of a contact's last message as the list shows it, without a sender name.
     */
    public static String getLastMsgText(IMChatContentLastMsg lastMsg) {
        if (lastMsg == null) {
            return "";
        }
        // Renders the message with the same helper and empty second argument the rows use. It does
        // this into a TextView on the application context and returns whatever text was set.
        TextView textView = new TextView(ApplicationContextHolder.getAppContext());
        AppUtils.setMessageText(textView, "", lastMsg);
        return textView.getText().toString();
    }

    public void setContacts(List<IChatContact> list) {
        // Copies the list so later changes to the caller's list do not reach the adapter; null
        // becomes an empty list.
        contacts = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<IChatContact> getData() {
        return contacts;
    }

    public void clear() {
        contacts.clear();
        notifyDataSetChanged();
    }

    /** The index of the contact among the contacts (not the adapter position), or -1. */
    public int indexOfContact(IChatContact entity) {
        if (entity == null) {
            return -1;
        }
        for (int i = 0; i < contacts.size(); i++) {
            IChatContact contact = contacts.get(i);
            // A match is the same object, or one with the same peer id and contact type, so a
            // fresh copy of a stored contact is still found. The first match wins.
            if (contact == entity || (contact.getPeer_id() == entity.getPeer_id() && contact.getContact_type() == entity.getContact_type())) {
                return i;
            }
        }
        return -1;
    }

    /** Removes the contact at index (an index among the contacts). */
    public void removeItem(int index) {
        if (index < 0 || index >= contacts.size()) {
            return;
        }
        contacts.remove(index);
        // Contacts sit after every header and empty view. For example, with 2 headers and 1 empty
        // view, index 0 is adapter position 3.
        notifyItemRemoved(getHeaderCount() + index);
    }

    public void addHeaderView(View view) {
        addHeaderView(view, headerViews.size());
    }

    public void addHeaderView(View view, int index) {
        // Null and already added views are ignored, so a view appears at most once among the
        // headers.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        // Clamps to 0..size, so a too large index appends and a negative one prepends. Headers
        // come first, so the list index is also the adapter position.
        index = Math.max(0, Math.min(index, headerViews.size()));
        headerViews.add(index, view);
        notifyItemInserted(index);
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index >= 0) {
            headerViews.remove(index);
            notifyItemRemoved(index);
        }
    }

    public boolean hasHeaderView(View view) {
        return headerViews.contains(view);
    }

    /** Header views plus the empty views shown under them. */
    public int getHeaderCount() {
        return headerViews.size() + emptyViews.size();
    }

    public void addEmptyView(View view, int index) {
        if (view == null || emptyViews.contains(view)) {
            return;
        }
        index = Math.max(0, Math.min(index, emptyViews.size()));
        emptyViews.add(index, view);
        // Empty views follow the headers, so their adapter positions are offset by the header
        // count.
        notifyItemInserted(headerViews.size() + index);
    }

    public void removeEmptyView(View view) {
        int index = emptyViews.indexOf(view);
        if (index >= 0) {
            emptyViews.remove(index);
            notifyItemRemoved(headerViews.size() + index);
        }
    }

    public boolean hasEmptyView(View view) {
        return emptyViews.contains(view);
    }

    /** Replaces the footer views with this one. */
    public void setFooterView(View view) {
        footerViews.clear();
        if (view != null) {
            footerViews.add(view);
        }
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + contacts.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the bands in order, subtracting each band's size. For example, with 1 header, 1
        // empty view and 5 contacts, position 0 is 1000, position 1 is 2000, positions 2 to 6 are
        // 0, and position 7 is 3000.
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        position -= headerViews.size();
        if (position < emptyViews.size()) {
            return TYPE_EMPTY + position;
        }
        position -= emptyViews.size();
        if (position < contacts.size()) {
            return TYPE_CONTACT;
        }
        return TYPE_FOOTER + position - contacts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Checks the largest base first, since every type in a band is at least that band's base;
        // any type left over is a contact row.
        if (viewType >= TYPE_FOOTER) {
            return new ViewWrapper(wrap(footerViews.get(viewType - TYPE_FOOTER)));
        }
        if (viewType >= TYPE_EMPTY) {
            return new ViewWrapper(wrap(emptyViews.get(viewType - TYPE_EMPTY)));
        }
        if (viewType >= TYPE_HEADER) {
            return new ViewWrapper(wrap(headerViews.get(viewType - TYPE_HEADER)));
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imchat_contact, parent, false);
        return new ContactHolder(itemView);
    }

    /**
     * An extra view is shown inside a holder of its own; it leaves any earlier holder's container.
     */
    private View wrap(View view) {
        // A view held by an earlier container is detached first, because an Android view can have
        // only one parent and addView would otherwise throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(view);
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactHolder) {
            // Converts the adapter position to an index among the contacts by removing the header
            // and empty view count.
            int index = position - getHeaderCount();
            ((ContactHolder) holder).bind(contacts.get(index), index);
        }
    }

    static class ViewWrapper extends RecyclerView.ViewHolder {
        ViewWrapper(View itemView) {
            super(itemView);
        }
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        private final SafetySimpleDraweeView avatar;
        private final TextView name;
        private final TextView time;
        private final TextView content;
        private final TextView unread;

        ContactHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_contact_avatar);
            name = itemView.findViewById(R.id.txt_contact_name);
            time = itemView.findViewById(R.id.txt_contact_time);
            content = itemView.findViewById(R.id.txt_contact_content);
            unread = itemView.findViewById(R.id.txt_contact_unread);
        }

        /**
         * The name, content, time and unread fields are set on every call because holders are
         * recycled; the avatar is only loaded when a user is found.
         */
        void bind(final IChatContact contact, final int index) {
            UserModel user = IMChatContactEntity.getContact_user_bean(contact);
            if (user != null) {
                FrescoHelper.loadDefault(avatar, user.portrait, ImageRequest.CacheChoice.SMALL);
                name.setText(UserUtils.formatName(user.nick, user.id));
            } else {
                name.setText("");
            }
            content.setText("");
            AppUtils.setMessageText(content, "", IMChatContactEntity.getLast_msg_bean(contact));
            // A time of 0 or less leaves the field blank instead of formatting it.
            time.setText(contact.getUpdate_time() > 0 ? TimeFormatter.formatTime(contact.getUpdate_time(), "MM-dd HH:mm") : "");
            int count = contact.getUnread_count();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The badge is capped, so 150 shows 99+; it is hidden when the count is 0 or below.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            // The index is the one at bind time, counted among the contacts rather than by adapter
            // position, and both listeners pass 0 as err.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onContactClick(v, contact, index, 0);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onContactLongClick(v, contact, index, 0);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }
}
