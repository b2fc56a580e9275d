package com.galleza.lovepiggy;

import java.io.File;

/**
 * The folder that downloaded gift packages go to by default (a "gift" folder under the app's
 * storage root). GiftResourceDownloadManager puts SVGA gifts elsewhere.
 */
public final class MediaSessionCompat$OnActiveChangeListener {

    private static final MediaSessionCompat$OnActiveChangeListener INSTANCE = new MediaSessionCompat$OnActiveChangeListener();

    private MediaSessionCompat$OnActiveChangeListener() {
    }

    public static MediaSessionCompat$OnActiveChangeListener GiftWishUploadImageAdapter() {
        return INSTANCE;
    }

    /**
     * The default gift folder, without a trailing separator.
     */
    public String cancel() {
        return StorageDirs.INSTANCE.getRootDir() + "gift";
    }
}
