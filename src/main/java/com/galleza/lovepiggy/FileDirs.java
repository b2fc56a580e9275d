package com.galleza.lovepiggy;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directories.
 */
public final class FileDirs {

    private FileDirs() {
    }

    /** The app's cache directory (external when there is one, else internal). */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** A sub-directory of the cache directory, made when missing. */
    public static String getCacheDirPath(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
