package com.galleza.lovepiggy;

public class verifyDrawable extends ActionBarContextView {

    /**
     * The annotation gives the key name, which differs from the field name.
     */
    @MediaDescriptionCompatApi21(cancel = "data")
    public GiftWishAddImageViewHolder data;

    /**
     * The annotation keys are "tabId" and "giftId".
     */
    public static class GiftWishAddImageViewHolder {

        @MediaDescriptionCompatApi21(cancel = "tabId")
        public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

        @MediaDescriptionCompatApi21(cancel = "giftId")
        public int cancelAll;
    }
}
