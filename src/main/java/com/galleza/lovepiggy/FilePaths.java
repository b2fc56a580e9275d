package com.galleza.lovepiggy;

import android.content.Context;

import java.io.File;

/**
 * The app's own directories. Each path ends with a separator, so callers append a file name.
 */
public final class FilePaths {
    private FilePaths() {
    }

    /** The app's files directory (external when mounted, internal otherwise). */
    public static String baseDir() {
        Context context = AppContextHolder.getAppContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** A directory for temporary files, made when missing. */
    public static String getTempDir() {
        File dir = new File(AppContextHolder.getAppContext().getCacheDir(), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
