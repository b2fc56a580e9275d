/*
 * Wraps a source and, on subscription, passes the subscriber straight to it without adding any
 * behaviour.
 */
package com.galleza.lovepiggy;

public final class setSubtitleTextColor<T> extends ensureMenuView<T> {
    final getViewListMeasuredWidth<T> source;

    public setSubtitleTextColor(getViewListMeasuredWidth<T> source) {
        this.source = source;
    }

    @Override
    protected void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(getChildVerticalGravity<? super T> s) {
        source.subscribe(s);
    }
}
