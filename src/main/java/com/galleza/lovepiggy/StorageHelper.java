package com.galleza.lovepiggy;

import java.io.File;

/**
 * App storage folders: creates the folder tree, clears the cache folders, and makes sure a single
 * folder exists. The paths themselves live in AppPaths.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * Creates every app folder that does not exist yet.
     */
    public static void prepareDirs() {
        AppPaths.createDirs();
    }

    /**
     * Deletes the cache folders (images, records, apk, cache, short video, music, effects, sdk
     * logs) and creates the folder tree again.
     */
    public static void cleanDirs() {
        AppPaths.clearCache();
    }

    /**
     * Creates dir (and its parents) when it is missing; returns the same dir.
     */
    public static File ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
