/*
 * Declares the contract for an update flow built around UpdateEntity. It covers operations that
 * take a URL string (one with a callback, one returning an UpdateEntity, both allowed to throw
 * Exception), overloads taking an entity with a non-null or nullable handler, error reporting
 * through a Throwable, and access to a Context.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galleza.common.appupdate.entity.UpdateEntity;

public interface createFromParcel {

    void GiftWishUploadImageAdapter(@NonNull String url, MediaBrowserCompat$MediaBrowserServiceCallbackImpl callback) throws Exception;

    void INotificationSideChannel$Default();

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(@NonNull UpdateEntity updateEntity, @NonNull createFromParcel iUserInteract);

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(@NonNull UpdateEntity updateEntity, @Nullable getMediaItem iUserInteract);

    boolean GiftWishUploadImageAdapter();

    UpdateEntity GiftWishUploadImageAdapter(@NonNull String url) throws Exception;

    void INotificationSideChannel();

    void cancel(@NonNull Throwable throwable);

    Context cancel();

    MediaBrowserCompat$MediaItem$Flags cancelAll();

    void asInterface();

}
