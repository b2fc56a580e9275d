/*
 * Combines two parent interfaces and adds a getter, a setter and a two-argument boolean operation
 * over T.
 */
package com.galleza.lovepiggy;

public interface getHorizontalChainStyle<T> extends getRelativePositioning<T>, getInternalDrawBottom<T> {
    T GiftWishUploadImageAdapter();

    void cancelAll(T value);

    boolean cancelAll(T key, T value);

}
