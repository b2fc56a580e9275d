package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Runs the searches of a result list (users, or rooms for the general search) through
 * SearchManager, a page at a time, and fills the list that the view shares with its adapter.
 */
public class SearchController {
    /** Rows asked for in one request. */
    private static final int PAGE_SIZE = 20;

    private ISearchView view;
    /** Shared with the view and its adapter: changed in place, never replaced. */
    private ArrayList<ListRow> items;
    private String from;
    /** Result rows received so far for the current keyword: the start of the next page. */
    private int start;
    private Subscription subscription;

    public void bind(ISearchView view, ArrayList<ListRow> items, String from) {
        this.view = view;
        this.items = items;
        this.from = from;
    }

    /** First page of the general search. */
    public void search(String keyword) {
        firstPage(SearchManager.getInstance().searchRooms(keyword, 0, PAGE_SIZE));
    }

    /** First page of the user search. */
    public void searchUser(String keyword) {
        firstPage(SearchManager.getInstance().searchUsers(keyword, 0, PAGE_SIZE));
    }

    /** Next page of the general search. */
    public void loadMore(String keyword) {
        nextPage(SearchManager.getInstance().searchRooms(keyword, start, PAGE_SIZE));
    }

    /** Next page of the user search. */
    public void loadMoreUser(String keyword) {
        nextPage(SearchManager.getInstance().searchUsers(keyword, start, PAGE_SIZE));
    }

    private void firstPage(CallObservable<List<ListRow>> request) {
        cancelRunning();
        start = 0;
        if (view != null) {
            view.onSearchStart();
        }
        subscription = request
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(new Action1<List<ListRow>>() {
                    @Override
                    public void call(List<ListRow> result) {
                        if (view == null || items == null) {
                            return;
                        }
                        items.clear();
                        if (result == null || result.isEmpty()) {
                            view.onSearchEmpty();
                        } else {
                            items.addAll(result);
                            start = result.size();
                            view.onSearchSuccess();
                        }
                        view.onLoadFinished(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onSearchError();
                        }
                    }
                });
    }

    private void nextPage(CallObservable<List<ListRow>> request) {
        cancelRunning();
        subscription = request
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(new Action1<List<ListRow>>() {
                    @Override
                    public void call(List<ListRow> result) {
                        if (view == null || items == null) {
                            return;
                        }
                        if (result != null && !result.isEmpty()) {
                            items.addAll(result);
                            start += result.size();
                        }
                        view.refreshList();
                        view.onLoadFinished(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onLoadFailed();
                        }
                    }
                });
    }

    private void cancelRunning() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
