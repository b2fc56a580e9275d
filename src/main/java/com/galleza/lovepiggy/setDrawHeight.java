/*
 * Exposes one marker object labelled CLOSED; every call returns that same instance.
 */
package com.galleza.lovepiggy;

public final class setDrawHeight {
    private static final setVerticalChainStyle CLOSED = new setVerticalChainStyle("CLOSED");
    public static final setVerticalChainStyle GiftWishUploadImageAdapter() {
        return CLOSED;
    }
}
