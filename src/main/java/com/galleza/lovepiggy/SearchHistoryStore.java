/*
 * Contract for saving one search-history entry, loading up to a limit of a user's entries, and
 * deleting all of them by uid.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;

import java.util.List;

public interface SearchHistoryStore {
    boolean save(SearchHistoryModel model);

    List<SearchHistoryModel> load(int uid, int limit);

    void deleteByUid(int uid);
}
