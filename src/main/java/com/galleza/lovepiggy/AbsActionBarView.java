/*
 * Parses the inherited cancel value as JSON into an access$101 object, keeps it in cachedView, and
 * later passes that cached object to the inherited listener. GiftWishUploadImageAdapter must run
 * before GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, or the listener gets null.
 */
package com.galleza.lovepiggy;

public class AbsActionBarView extends animateToVisibility {
    access$101 cachedView;

    public AbsActionBarView(String name, onMenuItemActionExpand listener) {
        super(name, listener);
    }

    @Override
    public void GiftWishUploadImageAdapter() {
        cachedView = JsonParseHelper.fromJson(cancel, access$101.class);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        // Copied to a local so the null check and the call act on the same reference.
        onMenuItemActionExpand listener = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        if (listener != null) {
            listener.redeemDiamondCallBack(cachedView);
        }
    }
}
