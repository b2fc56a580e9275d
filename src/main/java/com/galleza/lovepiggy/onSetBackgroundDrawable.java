package com.galleza.lovepiggy;

/**
 * Told which country was picked in the country list.
 */
public interface onSetBackgroundDrawable {

    void cancelAll(AreaCodeCountry item);
}
