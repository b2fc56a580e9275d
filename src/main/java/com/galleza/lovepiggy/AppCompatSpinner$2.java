package com.galleza.lovepiggy;

import com.quavatro.cyvozo.photoselector.album.PhotoAlbum;

import java.util.List;

/**
 * The photo albums of the last finished image scan, which the album chooser lists.
 */
public class AppCompatSpinner$2 {

    private static final AppCompatSpinner$2 INSTANCE = new AppCompatSpinner$2();

    private volatile List<PhotoAlbum> albums;

    private AppCompatSpinner$2() {
    }

    public static AppCompatSpinner$2 cancel() {
        return INSTANCE;
    }

    /** The albums of the last scan, or null before any scan has finished. */
    public List<PhotoAlbum> cancelAll() {
        return albums;
    }

    public void setAlbums(List<PhotoAlbum> albums) {
        this.albums = albums;
    }
}
