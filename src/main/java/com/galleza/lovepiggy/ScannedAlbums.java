package com.galleza.lovepiggy;

import com.quavatro.cyvozo.photoselector.album.PhotoAlbum;

import java.util.List;

/**
 * The photo albums of the last finished image scan, which the album chooser lists.
 */
public class ScannedAlbums {

    private static final ScannedAlbums INSTANCE = new ScannedAlbums();

    private volatile List<PhotoAlbum> albums;

    private ScannedAlbums() {
    }

    public static ScannedAlbums getInstance() {
        return INSTANCE;
    }

    /** The albums of the last scan, or null before any scan has finished. */
    public List<PhotoAlbum> getAlbums() {
        return albums;
    }

    public void setAlbums(List<PhotoAlbum> albums) {
        this.albums = albums;
    }
}
