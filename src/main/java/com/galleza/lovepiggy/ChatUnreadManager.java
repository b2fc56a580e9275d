package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.ralmevia.chatdata.entity.IChatContact;

import java.util.List;

/**
 * The number of unread private messages: the unread counts of all chat and greet contacts that the
 * message list currently holds.
 */
public final class ChatUnreadManager {
    private static final ChatUnreadManager INSTANCE = new ChatUnreadManager();

    private ChatUnreadManager() {
    }

    public static ChatUnreadManager getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount() {
        IMChatStatisticsManager manager = IMChatStatisticsManager.getInstance();
        return sum(manager.getContacts()) + sum(manager.getGreetContacts());
    }

    private static int sum(List<IChatContact> contacts) {
        int count = 0;
        if (contacts != null) {
            for (IChatContact contact : contacts) {
                if (contact != null && contact.getUnread_count() > 0) {
                    count += contact.getUnread_count();
                }
            }
        }
        return count;
    }
}
