package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Holds the open chat database (CHAT_CONTACT, CHAT_MESSAGE, CHAT_BLOCK) of the logged-in user:
 * each user has a database file of their own, opened on first use with the application context;
 * before the application context is set there is no session.
 */
public final class ChatDatabaseHolder {

    static final String DB_NAME = "cyvozo_chat.db";

    private static volatile ChatDaoSessionBase session;
    private static volatile int sessionUid;
    private static ChatDatabaseHelper sessionHelper;

    private ChatDatabaseHolder() {
    }

    /** The session of the logged-in user's chat database, or null when no application context is set yet. */
    public static ChatDaoSessionBase getSession() {
        int uid = UserManager.getInstance().getUid();
        if (session == null || sessionUid != uid) {
            synchronized (ChatDatabaseHolder.class) {
                if (session == null || sessionUid != uid) {
                    Context context = GlobalContext.getAppContext();
                    if (context == null) {
                        return null;
                    }
                    ChatDatabaseHelper previous = sessionHelper;
                    ChatDatabaseHelper helper = new ChatDatabaseHelper(context, uid + "_" + DB_NAME);
                    session = new ChatDaoMaster(helper.getWritableDb()).newSession();
                    sessionUid = uid;
                    sessionHelper = helper;
                    if (previous != null) {
                        previous.close();
                    }
                }
            }
        }
        return session;
    }
}
