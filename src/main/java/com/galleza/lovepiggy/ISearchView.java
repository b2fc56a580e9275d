package com.galleza.lovepiggy;

/**
 * A screen that shows search results; {@link SearchController} fills its list and tells it how
 * each request went.
 */
public interface ISearchView {

    /** The shared list changed; show it again. */
    void refreshList();

    /** A new search brought results (the list holds them). */
    void onSearchSuccess();

    /** A new search brought nothing. */
    void onSearchEmpty();

    /** A new search was sent. */
    void onSearchStart();

    /** A new search failed. */
    void onSearchError();

    /** A page arrived: the first page of a search (isRefresh) or a further one. */
    void onLoadFinished(boolean isRefresh);

    /** A further page failed. */
    void onLoadFailed();
}
