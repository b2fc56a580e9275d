package com.galleza.lovepiggy;

import java.util.List;

/**
 * The enter-room list of the creator's popup: the model keeps the entries, the display shows them.
 */
public interface EnterRoomListContract {

    interface Display {
        void refreshList();
    }

    interface Model {
        void addMessage(UserEnterEvent message);

        List<UserEnterEvent> getList();

        int getCount();
    }
}
