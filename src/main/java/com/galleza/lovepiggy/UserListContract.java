package com.galleza.lovepiggy;

/**
 * The fans/followings list page: the page view a UserListPresenter is made for.
 */
public interface UserListContract {

    /** The page view of the list. */
    interface ViewCallback {
    }
}
