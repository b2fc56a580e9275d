package com.galleza.lovepiggy;

/** JSON parsing for the push entry and the menu pieces; JsonUtils does the work. */
public class addActionBarHideOffset {

    /** The object of type classOfT in json; null for empty input or a parse failure. */
    public static <T> T cancelAll(String json, Class<T> classOfT) {
        return JsonUtils.fromJson(json, classOfT);
    }

    /** As cancelAll. */
    public static <T> T GiftWishUploadImageAdapter(String json, Class<T> classOfT) {
        return cancelAll(json, classOfT);
    }
}
