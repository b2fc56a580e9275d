package com.galleza.lovepiggy;

/**
 * A page host told by the url's "back=homepage" parameter whether back leads to the home page.
 */
public interface HomePageBackListener {

    void onNeedBackHomePage(boolean backHomePage);
}
