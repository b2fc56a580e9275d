package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.io.File;

/**
 * Resource files installed into a cache folder (copied there from the download folder): whether
 * one is there, where its content is, and removing it.
 */
public final class CachedResFiles {
    private CachedResFiles() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The path of the installed content, or null when nothing is installed there. */
    public static String resolvePath(String path) {
        return exists(path) ? path : null;
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
