package com.galleza.lovepiggy;

/**
 * A chosen country as the phone login page reads it.
 */
public class CountryItem extends onSetBackgroundResource {

    public String countryName = "";

    public static CountryItem of(onSetBackgroundResource item) {
        CountryItem country = new CountryItem();
        country.cancel = item.cancel;
        country.GiftWishUploadImageAdapter = item.GiftWishUploadImageAdapter;
        country.areaCode = item.areaCode;
        country.countryName = item.GiftWishUploadImageAdapter;
        return country;
    }
}
