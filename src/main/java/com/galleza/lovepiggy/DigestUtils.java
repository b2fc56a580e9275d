/*
 * MD5 and SHA-1 digest helpers: strings are turned into bytes by setupTitle.cancel, streams are
 * fed through updateDigest in 1024-byte chunks, and each md5Hex passes the raw digest to
 * setScrollIndicators.cancel to get its String.
 */
package com.galleza.lovepiggy;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static byte[] digestStream(MessageDigest digest, InputStream data) throws IOException {
        return updateDigest(digest, data).digest();
    }

    /**
     * Each call returns a new MessageDigest; an unknown algorithm name becomes an unchecked
     * IllegalArgumentException.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static MessageDigest getMd5() {
        return getDigest("MD5");
    }

    public static MessageDigest getSha1() {
        return getDigest("SHA-1");
    }

    public static byte[] md5Bytes(byte[] data) {
        return getMd5().digest(data);
    }

    public static byte[] md5Bytes(InputStream data) throws IOException {
        return digestStream(getMd5(), data);
    }

    public static byte[] md5Bytes(String data) {
        return md5Bytes(setupTitle.cancel(data));
    }

    public static String md5Hex(byte[] data) {
        return setScrollIndicators.cancel(md5Bytes(data));
    }

    public static String md5Hex(InputStream data) throws IOException {
        return setScrollIndicators.cancel(md5Bytes(data));
    }

    public static String md5Hex(String data) {
        return setScrollIndicators.cancel(md5Bytes(data));
    }

    /**
     * Reads until read returns -1, hashing only the bytes actually read; a 2500-byte stream gives
     * updates of 1024, 1024 and 452. The stream is left open and the same digest is returned for
     * chaining.
     */
    public static MessageDigest updateDigest(MessageDigest digest, InputStream data) throws IOException {
        byte[] buffer = new byte[1024];
        int read = data.read(buffer, 0, 1024);
        while (read > -1) {
            digest.update(buffer, 0, read);
            read = data.read(buffer, 0, 1024);
        }
        return digest;
    }
}
