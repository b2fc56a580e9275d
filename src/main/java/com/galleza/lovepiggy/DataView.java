package com.galleza.lovepiggy;

/**
 * A paged list page as its presenter drives it: the rows (already in the shared list), the
 * loading, empty and error states, and whether another page follows.
 */
public interface DataView {

    void showData();

    void showError();

    void showEmpty();

    void hideStatus();

    void showLoading();

    void setHasMore(boolean hasMore);
}
