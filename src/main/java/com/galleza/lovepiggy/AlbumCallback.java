package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;

/**
 * Receives a user's album pictures, and a picture that is being uploaded (shown while it is under
 * review).
 */
public interface AlbumCallback {

    void onAlbumLoaded(ArrayList<AlbumItem> pics);

    default void onPhotoUploading(String imageUrl, int width) {
    }
}
