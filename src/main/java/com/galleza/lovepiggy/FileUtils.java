package com.galleza.lovepiggy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Returns false instead of throwing if path is null or the check fails.
     */
    public static boolean exists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies folder/srcName to folder/dstName. An existing target is replaced only when overwrite
     * is true. Returns whether the target is there afterwards.
     */
    public static boolean copyToFolder(String folder, String srcName, String dstName, boolean overwrite) {
        File src = new File(folder, srcName);
        File dst = new File(folder, dstName);
        if (!src.isFile()) {
            return false;
        }
        if (dst.exists() && !overwrite) {
            return true;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            dst.delete();
            return false;
        }
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

}
