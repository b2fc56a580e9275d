package com.galleza.lovepiggy;

/**
 * The presenter of the profile edit page as its model sees it: the page to answer, or null once
 * it is gone.
 */
public interface IEditHomePagePresenter {

    UserInfoEditView getView();
}
