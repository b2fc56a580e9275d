/*
 * Computes MD5 digests of files and streams, reading through streamDigest in 8 KB chunks; digest
 * returns raw bytes or null, while fileMd5 and streamMd5 return hex text and turn every failure
 * into an empty string.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files and streams.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * The raw MD5 digest of the file; null when it can't be read.
     */
    public static byte[] digest(File file) {
        // A missing path or a directory gives null without opening anything.
        if (file == null || !file.isFile()) {
            return null;
        }
        // Try-with-resources closes the file even when reading fails.
        try (InputStream in = new FileInputStream(file)) {
            return streamDigest(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String fileMd5(File file) {
        byte[] d = digest(file);
        return d == null ? "" : toHex(d);
    }

    /**
     * The stream is read to its end but not closed here, so the caller keeps it.
     */
    public static String streamMd5(InputStream in) {
        try {
            byte[] d = streamDigest(in);
            return d == null ? "" : toHex(d);
        } catch (IOException e) {
            return "";
        }
    }

    public static String toHex(byte[] data) {
        return TrackerMd5Utils.bytesToHexString(data);
    }

    private static byte[] streamDigest(InputStream in) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Only the n bytes read in this pass are fed, so a short last chunk, such as 100
                // of 8192, adds no stale bytes from the buffer.
                md.update(buf, 0, n);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
