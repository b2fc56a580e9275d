/*
 * Payload whose data field holds a tab id and a gift id, mapped by SerializedKey to the keys data,
 * tabId and giftId.
 */
package com.galleza.lovepiggy;

public class verifyDrawable extends ActionBarContextView {

    @SerializedKey(value = "data")
    public GiftWishAddImageViewHolder data;

    public static class GiftWishAddImageViewHolder {

        @SerializedKey(value = "tabId")
        public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

        @SerializedKey(value = "giftId")
        public int cancelAll;
    }
}
