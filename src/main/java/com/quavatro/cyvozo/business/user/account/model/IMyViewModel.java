package com.quavatro.cyvozo.business.user.account.model;

/**
 * The requests of the "my" page: the user's profile, account statistics (balance) and whether
 * the union entry shows. Answers go to the page through the presenter.
 */
public interface IMyViewModel {

    void getUserInfo();

    void getUserStatisticInfo();

    void getUnionSwitchConfig();

    /** Cancels the requests still running. */
    void release();
}
