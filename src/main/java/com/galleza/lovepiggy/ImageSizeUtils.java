package com.galleza.lovepiggy;

import android.graphics.BitmapFactory;

/**
 * The pixel size of a picture file, read from its header without decoding it.
 */
public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    /** {width, height}; {0, 0} when the file can't be read as a picture. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }
}
