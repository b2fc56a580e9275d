/*
 * Stores the getDropdownSelectedPosition.GiftWishUploadImageAdapter given to its constructor in a
 * private field and exposes nothing else.
 */
package com.galleza.lovepiggy;

/**
 * 持有一个回调对象。
 */

public class DecorContentParent {

    private getDropdownSelectedPosition.GiftWishUploadImageAdapter callback;

    public DecorContentParent(getDropdownSelectedPosition.GiftWishUploadImageAdapter callback) {
        this.callback = callback;
    }

}
