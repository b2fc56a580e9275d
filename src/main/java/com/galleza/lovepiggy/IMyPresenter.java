package com.galleza.lovepiggy;

/**
 * The presenter of the "my" page as its requests see it: the page to answer, or null once gone.
 */
public interface IMyPresenter {

    IMyView getView();
}
