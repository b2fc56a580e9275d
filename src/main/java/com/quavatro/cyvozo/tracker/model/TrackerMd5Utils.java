package com.quavatro.cyvozo.tracker.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 and hex helpers of the tracker.
 */
public final class TrackerMd5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private TrackerMd5Utils() {
    }

    /**
     * Lower-case hex MD5 digest of the bytes; "" when they are null.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return bytesToHexString(md.digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Lower-case hex of the bytes, two digits each; "" when they are null or empty.
     */
    public static String bytesToHexString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }
}
