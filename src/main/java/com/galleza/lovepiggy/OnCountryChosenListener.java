package com.galleza.lovepiggy;

/**
 * A page that takes the country picked in the country list.
 */
public interface OnCountryChosenListener extends AreaCodeCountryListener {

    void onCountryChosen(CountryItem item);

    @Override
    default void onAreaCodeCountryChosen(AreaCodeCountry item) {
        onCountryChosen(item == null ? null : CountryItem.of(item));
    }
}
