package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * File operations of the local caches and downloads.
 */
public final class CacheFileUtils {

    private CacheFileUtils() {
    }

    /** Deletes the file at path; returns whether it is gone. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Makes sure the file at path exists (its directories too), so it can be written. */
    public static boolean createFileIfMissing(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renames dir/fromName to dir/toName (e.g. a finished ".tmp" download to its final name). An
     * existing target is replaced only when overwrite is true.
     */
    public static boolean renameFile(String dir, String fromName, String toName, boolean overwrite) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fromName) || TextUtils.isEmpty(toName)) {
            return false;
        }
        File from = new File(dir, fromName);
        File to = new File(dir, toName);
        if (!from.exists()) {
            return false;
        }
        if (to.exists()) {
            if (!overwrite) {
                return false;
            }
            to.delete();
        }
        return from.renameTo(to);
    }
}
