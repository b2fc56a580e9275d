package com.galleza.lovepiggy;

/**
 * Standard Base64 text of bytes, as sent in login secrets.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64Codec.encode(data);
    }
}
