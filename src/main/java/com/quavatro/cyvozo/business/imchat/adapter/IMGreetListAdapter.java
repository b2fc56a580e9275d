package com.quavatro.cyvozo.business.imchat.adapter;

import android.content.Context;
import android.view.View;

import com.ralmevia.chatdata.entity.IChatContact;

import java.util.List;

/**
 * The greet list's contacts: the rows of the chat list (IMChatListAdapter), with the greet
 * page's names for the data and the clicks.
 */
public class IMGreetListAdapter extends IMChatListAdapter {

    public interface OnContactClickListener {
        void onItemClick(View view, IChatContact contactItem, int position, int itemType);

        void onItemLongClick(View view, IChatContact contactItem, int position, int itemType);
    }

    public IMGreetListAdapter(Context context, final OnContactClickListener listener) {
        super(context, new IMChatListAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(View view, IChatContact entity, int position, int err) {
                if (listener != null) {
                    listener.onItemClick(view, entity, position, err);
                }
            }

            @Override
            public void onContactLongClick(View view, IChatContact entity, int position, int err) {
                if (listener != null) {
                    listener.onItemLongClick(view, entity, position, err);
                }
            }
        });
    }

    public void setData(List<IChatContact> list) {
        setContacts(list);
    }

    /** The index of the contact among the contacts, or -1. */
    public int indexOf(IChatContact contact) {
        return indexOfContact(contact);
    }
}
