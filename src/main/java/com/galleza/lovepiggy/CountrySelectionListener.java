/*
 * Callback that receives the country picked by the user.
 */
package com.galleza.lovepiggy;

public interface CountrySelectionListener {
    void onCountrySelected(CountryInfo country);
}
