package com.galleza.lovepiggy;

public class StandardMenuPopup$1 extends animateToVisibility {
    public StandardMenuPopup$1(String content, onMenuItemActionExpand jsbridge) {
        super(content, jsbridge);
    }

    @Override
    public void GiftWishUploadImageAdapter() {

    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        if (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != null) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.jsClosePage();
        }
    }
}
