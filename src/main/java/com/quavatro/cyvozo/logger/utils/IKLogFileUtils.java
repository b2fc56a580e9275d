package com.quavatro.cyvozo.logger.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers of IKLog.
 */
public class IKLogFileUtils {

    /** Whether lib&lt;name&gt;.so is in the app's native library folder. */
    public static boolean isSoFileExist(Context context, String name) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        return dir != null && new File(dir, "lib" + name + ".so").exists();
    }

    /** Size in bytes of a file, or of all files under a folder. */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void removeFileOrDir(String path) {
        remove(new File(path));
    }

    private static void remove(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        file.delete();
    }
}
