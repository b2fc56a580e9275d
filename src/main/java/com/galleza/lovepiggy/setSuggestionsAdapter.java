/*
 * Implements getImeOptions for any object with both callbacks left empty, so every call is
 * ignored.
 */
package com.galleza.lovepiggy;

final class setSuggestionsAdapter implements getImeOptions<Object> {
    @Override
    public final void GiftWishUploadImageAdapter(int childIndex, int listCount, String viewType) {

    }

    @Override
    public final void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int childIndex, String viewType, int adapterPosition, Object holder, String e) {
    }
}
