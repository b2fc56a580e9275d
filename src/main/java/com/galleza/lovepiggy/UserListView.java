package com.galleza.lovepiggy;

/**
 * The list that a UserListPresenter fills: it is told when the rows changed and how a search or a
 * page load ended.
 */
public interface UserListView {

    void hideLoading();

    void notifyDataChanged();

    void showEmpty();

    void showError();

    void onLoadCancelled();

    /**
     * @param hasMore whether the page brought rows
     */
    void onLoadFinished(boolean hasMore);
}
