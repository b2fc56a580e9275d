package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Records the user's edits of the search history (one entry deleted, all cleared) in the app
 * log, which the log upload sends.
 */
public final class SearchReporter {

    private static final SearchReporter INSTANCE = new SearchReporter();

    private SearchReporter() {
    }

    public static SearchReporter getInstance() {
        return INSTANCE;
    }

    public void reportDelete(String keyword) {
        IKLog.i("SearchStat", "history deleted: %s", keyword);
    }

    public void reportClearAll() {
        IKLog.i("SearchStat", "history cleared");
    }
}
