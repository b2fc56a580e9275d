/*
 * Turns a storage type code into a directory path, using the context from AppContextHolder. The
 * two internal types map directly to the context's cache and files directories. The two external
 * types go through getExternalOrInternalDir, which uses external storage when it is mounted,
 * optionally creates a subdirectory, and otherwise falls back to the internal directory of the
 * same kind.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;

public class StoragePaths {
    public static final int CACHE = 0;
    public static final int FILES = 1;
    public static final int CACHE_EXTERNAL = 2;
    public static final int FILES_EXTERNAL = 3;

    /**
     * path is used only by the two external types. An unknown type leaves dir null, so it resolves
     * to the files directory; for example, type 7 returns getFilesDir().
     */
    public static String getPath(String path, int type) {
        File dir = null;
        Context context = AppContextHolder.getContext();
        switch (type) {
            case CACHE:
                dir = context.getCacheDir();
                break;
            case FILES:
                dir = context.getFilesDir();
                break;
            case CACHE_EXTERNAL:
                dir = getExternalOrInternalDir(path, true);
                break;
            case FILES_EXTERNAL:
                dir = getExternalOrInternalDir(path, false);
                break;
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    private static File getExternalOrInternalDir(String path, boolean isCacheDir) {
        Context context = AppContextHolder.getContext();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extDir = isCacheDir ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
            if (extDir != null) {
                // An empty or null path returns the external root itself and creates nothing.
                if (TextUtils.isEmpty(path)) {
                    return extDir;
                }
                final String dirPath = extDir.getAbsolutePath() + File.separator + path;
                final File dir = ensureDir(dirPath);
                if (dir != null) {
                    return dir;
                }
            }
        }
        // Reached when storage is not mounted, when the external directory is null, or when
        // ensureDir returned null for the subdirectory.
        return isCacheDir ? context.getCacheDir() : context.getFilesDir();
    }


    private static File ensureDir(String dirPath) {
        File dir = new File(dirPath);
        try {
            // The File is returned even if it already existed; null is returned when the
            // directory cannot be created or an exception is caught.
            if (!dir.exists()) {
                // isDirectory is checked after a failed mkdirs, so a directory that exists by that
                // point still counts as success.
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    IKLog.d("file/create dir failed! path=%s", dirPath);
                    return null;
                }
                IKLog.d("file/create dir success! path=%s", dirPath);
            }
            return dir;
        } catch (Exception e) {
            IKLog.d("file/create dir failed! path=%s", dirPath);
        }
        return null;
    }
}
