/*
 * Builds MD5 digests as 32 lower-case hex characters. hash encodes text as UTF-8 and passes the
 * bytes to hashBytes, which formats each digest byte as two digits.
 */
package com.galleza.lovepiggy;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text or bytes, as lower-case hex; used for login secrets and phone digests.
 */
public final class HashHelper {

    private HashHelper() {
    }

    public static String hash(String text) {
        // Null input yields an empty string, not a digest.
        if (text == null) {
            return "";
        }
        return hashBytes(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String hashText(String text) {
        return hash(text);
    }

    public static String hashBytes(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xFF maps a negative byte into 0–255, so -1 prints as ff.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
