package com.galleza.lovepiggy;

import android.content.Context;

import java.io.File;

/**
 * Downloaded SVGA animations of the dynamic home-page backgrounds, one file per resource id in the
 * app's cache directory.
 */
public final class SvgaFileCache {
    private static final String DIR = "dynamic_bg";

    private SvgaFileCache() {
    }

    /** Where the animation of resource id is kept. */
    public static File fileOf(int id) {
        Context context = ApplicationContextHolder.getAppContext();
        return new File(new File(context.getCacheDir(), DIR), id + ".svga");
    }

    /** The downloaded animation of resource id, null when it is not (yet) there. */
    public static File getFile(int id) {
        if (id <= 0) {
            return null;
        }
        File file = fileOf(id);
        return file.isFile() && file.length() > 0 ? file : null;
    }
}
