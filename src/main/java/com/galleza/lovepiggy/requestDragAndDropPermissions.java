package com.galleza.lovepiggy;

/**
 * Tells whether a value is acceptable (e.g. a connection setting within its range).
 */
public interface requestDragAndDropPermissions<T> {
    boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(T value);
}
