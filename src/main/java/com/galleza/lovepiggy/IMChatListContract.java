package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatContact;

import java.util.List;

/**
 * The chat contact list page as its presenter (IMChatListPresenter) drives it.
 */
public interface IMChatListContract {

    interface ChatListView {
        void setData(List<IChatContact> list);

        void onContactRemoved(IChatContact entity);

        void onLoadError(String msg);

        void onLoadComplete();

        /** pos is the contact's index in the list last set. */
        void onItemChanged(int pos);
    }
}
