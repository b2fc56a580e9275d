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
     * Copies folder/srcName to folder/dstName (replacing it), then deletes the source when
     * deleteSource is true, so that a true moves the file. Returns whether the copy was made.
     */
    public static boolean copyToFolder(String folder, String srcName, String dstName, boolean deleteSource) {
        File src = new File(folder, srcName);
        File dst = new File(folder, dstName);
        if (!src.isFile()) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dst.delete();
            return false;
        }
        if (deleteSource) {
            src.delete();
        }
        return true;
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
