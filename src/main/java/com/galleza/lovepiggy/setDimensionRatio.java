/*
 * Holds two constant marker objects labelled NO_DECISION and RETRY_ATOMIC.
 */
package com.galleza.lovepiggy;

public final class setDimensionRatio {
  public static final Object GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = new setVerticalChainStyle("NO_DECISION");
  public static final Object GiftWishUploadImageAdapter = new setVerticalChainStyle("RETRY_ATOMIC");
}
