/*
 * Contract for fetching search data, with results handed to a WebShareEvent.SearchRequestCallback
 * rather than returned. requestSearchModel delivers a whole SearchModel. The four load methods
 * each take a keyword and two ints and deliver lists of ListRow.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.search.entity.SearchModel;

import java.util.List;

/**
 * Description: 根据关键词查询数据
 */
public interface SearchRepository {
    void requestSearchModel(
            WebShareEvent.SearchRequestCallback<SearchModel> callback,
            boolean isCard);

    void loadUsers(String keyword, int field, int i,
                   WebShareEvent.SearchRequestCallback<List<ListRow>> callback);

    void loadRooms(String keyword, int field, int i,
                   WebShareEvent.SearchRequestCallback<List<ListRow>> callback);

    void loadCards(String keyword, int field, int i,
                   WebShareEvent.SearchRequestCallback<List<ListRow>> callback);

    void loadTopics(String keyword, int field, int i,
                    WebShareEvent.SearchRequestCallback<List<ListRow>> callback);
}
