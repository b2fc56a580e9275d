package com.galleza.lovepiggy;

/**
 * Told which country was picked in the country list.
 */
public interface AreaCodeCountryListener {

    void onAreaCodeCountryChosen(AreaCodeCountry item);
}
