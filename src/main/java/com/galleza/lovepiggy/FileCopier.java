/*
 * Each copy first checks its arguments, then creates the missing parent folders, then streams the
 * bytes through an 8 KB buffer; all methods are static.
 */
package com.galleza.lovepiggy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file to another path, creating the target's folder; reports whether it worked.
 */
public class FileCopier {

    private static final FileCopier INSTANCE = new FileCopier();

    public static FileCopier getInstance() {
        return INSTANCE;
    }

    /**
     * Either path being null gives false without touching the disk.
     */
    public static boolean copy(String sourcePath, String targetPath) {
        if (sourcePath == null || targetPath == null) {
            return false;
        }
        return copy(new File(sourcePath), new File(targetPath));
    }

    /**
     * False when the source is missing or the copy fails; a failed copy leaves no partial target.
     */
    public static boolean copy(File source, File target) {
        // The source must be a regular file, so a directory also gives false.
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // target throws and the copy returns false.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // An existing target is truncated here and then overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            // A target that existed before the copy is deleted as well.
            target.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are swallowed, so closing never changes the result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
