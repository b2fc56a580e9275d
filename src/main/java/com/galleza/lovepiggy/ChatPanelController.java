package com.galleza.lovepiggy;

/**
 * Whether a private chat panel (contact list, chat or newcomer list) is open over the room.
 */
public final class ChatPanelController {

    private static final ChatPanelController INSTANCE = new ChatPanelController();

    private volatile boolean chatVisible;

    private ChatPanelController() {
    }

    public static ChatPanelController getInstance() {
        return INSTANCE;
    }

    public void setChatVisible(boolean visible) {
        this.chatVisible = visible;
    }
}
