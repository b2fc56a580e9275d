package com.galleza.lovepiggy;

/**
 * Follows the greet list: when it is opened and when its contacts are read, the head of the chat
 * list (its greet entry) is told to show the new unread state, by a HeaderUpdateEvent.
 */
public class GreetUnreadManager {

    private static final GreetUnreadManager INSTANCE = new GreetUnreadManager();

    private boolean listOpened;

    public static GreetUnreadManager getInstance() {
        return INSTANCE;
    }

    /** The greet list page was built. */
    public void onGreetListInit() {
        listOpened = true;
        EventCenter.getDefault().post(new HeaderUpdateEvent());
    }

    /** The greet list was shown with its contacts. */
    public void onListShown() {
        if (!listOpened) {
            onGreetListInit();
        }
    }

    /** One or all greet contacts were marked read. */
    public void onContactsRead() {
        EventCenter.getDefault().post(new HeaderUpdateEvent());
    }
}
