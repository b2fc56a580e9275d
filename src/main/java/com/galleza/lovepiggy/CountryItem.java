package com.galleza.lovepiggy;

/**
 * A chosen country as the phone login page reads it.
 */
public class CountryItem extends AreaCodeCountry {

    public String countryName = "";

    public static CountryItem of(AreaCodeCountry item) {
        CountryItem country = new CountryItem();
        country.sortKey = item.sortKey;
        country.name = item.name;
        country.areaCode = item.areaCode;
        country.countryName = item.name;
        return country;
    }
}
