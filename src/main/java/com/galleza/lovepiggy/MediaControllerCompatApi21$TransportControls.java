package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Holds the open chat database (CHAT_CONTACT, CHAT_MESSAGE, CHAT_BLOCK). The database is opened
 * on first use with the application context; before the application context is set there is no
 * session.
 */
public final class MediaControllerCompatApi21$TransportControls {

    static final String DB_NAME = "cyvozo_chat.db";

    private static volatile getController session;

    private MediaControllerCompatApi21$TransportControls() {
    }

    /** The session of the chat database, or null when no application context is set yet. */
    public static getController GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        if (session == null) {
            synchronized (MediaControllerCompatApi21$TransportControls.class) {
                if (session == null) {
                    Context context = GlobalContext.getAppContext();
                    if (context == null) {
                        return null;
                    }
                    ChatDatabaseHelper helper = new ChatDatabaseHelper(context, DB_NAME);
                    session = new ChatDaoMaster(helper.getWritableDb()).newSession();
                }
            }
        }
        return session;
    }
}
