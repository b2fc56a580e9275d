package com.galleza.lovepiggy;

/**
 * The search start page as {@link SearchCardsPresenter} drives it: the shared list changed, and
 * how the last load went.
 */
public interface SearchCardsView {

    /** The shared list changed; show it again. */
    void refreshList();

    /** The load brought something to show. */
    void showContent();

    /** The load brought nothing. */
    void showEmpty();

    /** The load failed. */
    void showLoadFailed();

    /** The load was given up. */
    void onSearchCancel();
}
