package com.galleza.lovepiggy;

/**
 * Text form (Base64) of encrypted bytes sent in payment requests.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64Util.encode(data);
    }
}
