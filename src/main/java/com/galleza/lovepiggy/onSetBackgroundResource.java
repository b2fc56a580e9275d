package com.galleza.lovepiggy;

/**
 * One country of the area-code list: cancel is its sort key (its first letter is the section),
 * GiftWishUploadImageAdapter the name shown, areaCode the calling code without "+".
 */
public class onSetBackgroundResource {

    public String cancel = "";
    public String GiftWishUploadImageAdapter = "";
    public String areaCode = "";
}
