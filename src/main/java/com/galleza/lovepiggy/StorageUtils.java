package com.galleza.lovepiggy;

import java.io.File;

/**
 * Directories of the app's files.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The app's cache directory, ending with a separator. */
    public static String getCacheDirPath() {
        return FileDirs.getCacheDir(GlobalContext.getAppContext()) + File.separator;
    }
}
