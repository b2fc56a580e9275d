package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Records that a private chat was opened from a profile reached through search, in the app log
 * that the log upload sends.
 */
public final class SearchChatTracker {

    private SearchChatTracker() {
    }

    public static void trackChat(int uid) {
        IKLog.i("SearchStat", "chat from search: %d", uid);
    }
}
