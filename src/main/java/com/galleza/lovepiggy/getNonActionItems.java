package com.galleza.lovepiggy;

import java.io.File;

/**
 * Sizes of cache folders under another name: hands on to {@link FileSizeUtils}.
 */
public final class getNonActionItems {

    private getNonActionItems() {
    }

    /** Bytes held by the files directly in dir. */
    public static long cancelAll(File dir) {
        return FileSizeUtils.directorySize(dir);
    }

    /** The size as text, e.g. "1.5M"; "" below 1 KB. */
    public static String GiftWishUploadImageAdapter(long size) {
        return FileSizeUtils.formatSize(size);
    }
}
