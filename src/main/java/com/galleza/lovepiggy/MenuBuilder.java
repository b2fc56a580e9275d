package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchModel;

import java.util.List;

import rx.functions.Action1;

/**
 * The search data of {@link SearchRepository}, through {@link SearchManager}: the start page (the
 * user's recent searches) and the user and room searches. Failures reach the callback as a null
 * result.
 */
public class MenuBuilder implements SearchRepository {

    /**
     * The start page: recent searches. No request of this app serves recommended cards for the
     * page, so cards stay null whatever isCard asks.
     */
    @Override
    public void requestSearchModel(final WebShareEvent.SearchRequestCallback<SearchModel> callback, boolean isCard) {
        SearchManager.getInstance().loadHistory().subscribeWith(new Action1<List<SearchHistoryModel>>() {
            @Override
            public void call(List<SearchHistoryModel> history) {
                SearchModel model = new SearchModel();
                model.searchHistoryModels = history;
                callback.onResult(model, history == null ? 0 : history.size());
            }
        }, failed(callback));
    }

    @Override
    public void loadUsers(String keyword, int field, int i, WebShareEvent.SearchRequestCallback<List<ListRow>> callback) {
        deliver(SearchManager.getInstance().searchUsers(keyword, field, i), callback);
    }

    @Override
    public void loadRooms(String keyword, int field, int i, WebShareEvent.SearchRequestCallback<List<ListRow>> callback) {
        deliver(SearchManager.getInstance().searchRooms(keyword, field, i), callback);
    }

    /** No card search exists among the app's requests: the request is given up at once. */
    @Override
    public void loadCards(String keyword, int field, int i, WebShareEvent.SearchRequestCallback<List<ListRow>> callback) {
        callback.onCancel();
    }

    /** No result list shows topics: the request is given up at once. */
    @Override
    public void loadTopics(String keyword, int field, int i, WebShareEvent.SearchRequestCallback<List<ListRow>> callback) {
        callback.onCancel();
    }

    private static void deliver(CallObservable<List<ListRow>> request,
                                final WebShareEvent.SearchRequestCallback<List<ListRow>> callback) {
        request.observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(new Action1<List<ListRow>>() {
                    @Override
                    public void call(List<ListRow> items) {
                        callback.onResult(items, items == null ? 0 : items.size());
                    }
                }, failed(callback));
    }

    private static <T> Action1<Throwable> failed(final WebShareEvent.SearchRequestCallback<T> callback) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.onResult(null, 0);
            }
        };
    }
}
