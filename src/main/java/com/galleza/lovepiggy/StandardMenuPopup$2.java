package com.galleza.lovepiggy;

public class StandardMenuPopup$2 extends animateToVisibility {
    public StandardMenuPopup$2(String content, onMenuItemActionExpand jsbridge) {
        super(content, jsbridge);
    }

    @Override
    public void GiftWishUploadImageAdapter() {

    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        if (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != null) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.followAnchor();
        }
    }
}
